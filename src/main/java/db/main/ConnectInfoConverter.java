/*
 * Room converters that keep a list of ConnectInfoData in one text column. Each item becomes Gson
 * JSON, is encrypted with AesCbcUtils, and the pieces are joined by semicolons after a leading
 * "encrypted" marker. Parsing reverses this, and it reads text without the marker as plain JSON
 * pieces.
 */
package db.main;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.bytedance.ttgame.sdk.module.account.pojo.ConnectInfoData;
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ConnectInfoConverter {
    @TypeConverter
    public static List<ConnectInfoData> parseConnectInfos(String connectInfosListStr) {
        if (TextUtils.isEmpty(connectInfosListStr)) {
            return new ArrayList<>();
        }

        List<ConnectInfoData> connectInfoList = new ArrayList<>();
        String[] stringArray = connectInfosListStr.split(";");
        boolean encrypted = false;
        // Example: "encrypted;A;B" splits into three pieces; index 0 is the marker and is skipped,
        // while A and B are decrypted.
        if (stringArray.length > 0 && stringArray[0].equals("encrypted")) {
            encrypted = true;
        }

        for (int i = 0; i < stringArray.length; i++) {
            try {
                if (encrypted && i == 0) {
                    continue;
                }

                String json;
                if (encrypted) {
                    json = AesCbcUtils.decrypt(stringArray[i]);
                } else {
                    json = stringArray[i];
                }

                Gson gson = new Gson();
                ConnectInfoData connectInfoData = gson.fromJson(json, ConnectInfoData.class);
                connectInfoList.add(connectInfoData);
            } catch (Exception e) {
                // A piece that fails to decrypt or parse is logged and dropped, so the list can be
                // shorter than the piece count.
                Timber.tag("gsdk_converter").d(e);
            }
        }
        return connectInfoList;
    }

    @TypeConverter
    public static String serializeConnectInfos(List<ConnectInfoData> connectInfoList) {
        // A null or empty list is stored as "", which parseConnectInfos turns back into an empty
        // list.
        if (connectInfoList == null || connectInfoList.size() < 1) {
            return "";
        }

        StringBuilder connectInfosStrBuilder = new StringBuilder();
        connectInfosStrBuilder.append("encrypted;");
        try {
            for (int i = 0; i < connectInfoList.size(); i++) {
                if (i == connectInfoList.size() - 1) {
                    connectInfosStrBuilder.append(AesCbcUtils.encrypt(new Gson().toJson(connectInfoList.get(i))));
                } else {
                    connectInfosStrBuilder.append(AesCbcUtils.encrypt(new Gson().toJson(connectInfoList.get(i)))).append(";");
                }
            }
        } catch (Exception e) {
            // If encryption throws, the remaining items are skipped and the text built so far is
            // returned.
            Timber.tag("gsdk_converter").d(e);
        }
        return connectInfosStrBuilder.toString();
    }

}
