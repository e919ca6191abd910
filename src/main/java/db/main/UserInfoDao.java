/*
 * Account store: insert, delete, and a one-off or observed read of every account.
 */
package db.main;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import java.util.List;

public interface UserInfoDao {
    void insert(UserInfoData value);

    int delete(UserInfoData value);

    LiveData<List<UserInfoData>> getAllLive();

    List<UserInfoData> getAll();
}
