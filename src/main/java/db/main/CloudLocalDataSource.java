/*
 * Room DAO for cloud config: saving replaces any row with the same key, and loading watches only
 * the row whose id is 1.
 */
package db.main;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;

@Dao
public interface CloudLocalDataSource {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveCloudData(RequestCloudData data);

    @Query("select * from request_cloud where id = 1")
    LiveData<RequestCloudData> loadCloudData();
}
