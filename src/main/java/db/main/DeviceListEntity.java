/*
 * Holds a device list read from a JSON "devices" field, with the list itself marked as the Room
 * primary key.
 */
package db.main;

import androidx.annotation.NonNull;
import androidx.room.PrimaryKey;

import com.bytedance.ttgame.sdk.module.account.pojo.DeviceInfoData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceListEntity {
    @PrimaryKey
    @SerializedName("devices")
    @NonNull
    public List<DeviceInfoData> devices;
}
