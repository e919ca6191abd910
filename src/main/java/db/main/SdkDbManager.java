/*
 * init loads the encryption key and then builds the Room database gsdk.db; gsdkDb returns null
 * until init runs. The key comes first so it is in place before any encrypted row is written or
 * read.
 */
package db.main;

import android.content.Context;

import androidx.room.Room;

import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;

public class SdkDbManager {
    private static final String DB_NAME = "gsdk.db";
    private static final SdkDbManager INSTANCE = new SdkDbManager();
    private GsdkDatabase gsdkDb;

    public static SdkDbManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        AesCbcUtils.init(context);
        gsdkDb = Room.databaseBuilder(context, GsdkDatabase.class, DB_NAME).build();
    }

    public GsdkDatabase gsdkDb() {
        return gsdkDb;
    }
}
