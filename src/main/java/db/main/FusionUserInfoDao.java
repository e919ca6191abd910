/*
 * Room DAO for fusion_userinfo: insert replaces a row with the same key, and getAll reads every
 * row synchronously, off the main thread.
 */
package db.main;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bytedance.ttgame.sdk.module.account.pojo.FusionUserInfoData;

import java.util.List;

@Dao
public interface FusionUserInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FusionUserInfoData value);

    @Query("select * from fusion_userinfo")
    List<FusionUserInfoData> getAll();
}
