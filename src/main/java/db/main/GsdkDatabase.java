/*
 * A Room database of three entity tables at schema version 1, with no exported schema. Room
 * generates the two abstract DAOs, while userInfoDao wraps this database in a new UserInfoDaoImpl
 * on each call.
 */
package db.main;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.bytedance.ttgame.sdk.module.account.pojo.FusionUserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

@Database(entities = {UserInfoData.class, FusionUserInfoData.class, RequestCloudData.class}, version = 1, exportSchema = false)
public abstract class GsdkDatabase extends RoomDatabase {

    // The account DAO is the module's own UserInfoDaoImpl, not one that Room generates
    public UserInfoDao userInfoDao() {
        return new UserInfoDaoImpl(this);
    }

    public abstract FusionUserInfoDao fusionUserInfoDao();

    public abstract CloudLocalDataSource cloudLocalDataSource();
}
