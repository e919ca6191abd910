/*
 * Describes one user account record for Gson parsing, Java serialization and a Room row in table
 * user_info keyed by userId. Ten fields, among them the token, the names and the connect_infos
 * list, carry @EncryptField, and the encrypted flag is stored beside them. clone copies the whole
 * object and then gives the copy its own connect_infos list, so changes to one object's list do
 * not reach the other.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import db.main.ConnectInfoConverter;
import db.main.Encrypted;
import db.main.EncryptField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@EncryptField
@Entity(tableName = "user_info")
@Keep
public class UserInfoData implements Serializable, Cloneable {
    /**
     * Primary key, so the table holds at most one row per userId.
     */
    @SerializedName("user_id")
    @ColumnInfo(name = "user_id")
    @PrimaryKey
    @NonNull
    public long userId;
    @EncryptField
    @SerializedName("nickname")
    @ColumnInfo(name = "nickname")
    public String nickname;
    @EncryptField
    @SerializedName("avatar_url")
    @ColumnInfo(name = "avatar_url")
    public String avatarUrl;
    @EncryptField
    @SerializedName("token")
    @ColumnInfo(name = "token")
    public String token;
    @SerializedName("is_verified")
    @ColumnInfo(name = "is_verified")
    public boolean isVerified;
    @SerializedName("user_type")
    @ColumnInfo(name = "user_type")
    public int userType;
    @SerializedName("is_pay")
    @ColumnInfo(name = "is_pay")
    public boolean isPay;
    @SerializedName("is_bound")
    @ColumnInfo(name = "is_bound")
    public boolean isBound;
    @SerializedName("login_time")
    @ColumnInfo(name = "login_time")
    public long loginTime;
    @SerializedName("has_pwd")
    @ColumnInfo(name = "has_pwd")
    public boolean hasPwd;
    @SerializedName("mobile")
    @ColumnInfo(name = "mobile")
    public String mobile;
    @SerializedName("sdk_open_id")
    @ColumnInfo(name = "sdk_open_id")
    public String sdkOpenId;
    @EncryptField
    @ColumnInfo(name = "tt_user_id")
    public long ttUserId;
    @EncryptField
    @ColumnInfo(name = "email")
    public String email;
    @EncryptField
    @ColumnInfo(name = "aweme_name")
    public String awemeName;
    /**
     * Starts true, as do isToutiaoNew and canBindVisitor; Gson keeps these initializer values when
     * the JSON leaves the keys out, because it builds the object through the implicit no-argument
     * constructor.
     */
    @ColumnInfo(name = "aweme_is_new")
    public boolean isAwemeNew = true;
    @EncryptField
    @ColumnInfo(name = "toutiao_name")
    public String toutiaoName;
    @ColumnInfo(name = "toutiao_is_new")
    public boolean isToutiaoNew = true;
    @ColumnInfo(name = "can_bind_visitor")
    public boolean canBindVisitor = true;
    @ColumnInfo(name = "login_way")
    public int loginWay;
    /**
     * Saved as one column through ConnectInfoConverter; clone below copies this list element by
     * element.
     */
    @EncryptField
    @SerializedName("connect_infos")
    @TypeConverters(ConnectInfoConverter.class)
    @ColumnInfo(name = "connect_infos")
    public List<ConnectInfoData> connect_infos;

    @EncryptField
    @ColumnInfo(name = "aweme_sec_platform_uid")
    public String awemeSecPlatformUid;

    /**
     * The JSON key is client_uuid while the column is uuid, so queries must use uuid.
     */
    @EncryptField
    @SerializedName("client_uuid")
    @ColumnInfo(name = "uuid")
    public String uuid;

    @SerializedName("multi_bind_status")
    @ColumnInfo(name = "multi_bind_status")
    public boolean multiBindStatus;

    @SerializedName("conflict_user_id")
    @ColumnInfo(name = "conflict_user_id")
    public long conflictUserId;

    @ColumnInfo(name = "is_sc_login")
    public int isScLogin;

    @SerializedName("encrypted")
    @Encrypted
    @ColumnInfo(name = "encrypted")
    public boolean encrypted = false;

    @Override
    public String toString() {
        return "UserInfoData{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", token='" + token + '\'' +
                ", isVerified=" + isVerified +
                ", userType=" + userType +
                ", isPay=" + isPay +
                ", isBound=" + isBound +
                ", loginTime=" + loginTime +
                ", userUniqueId='" + sdkOpenId + '\'' +
                ", ttUserId=" + ttUserId +
                ", loginTime=" + sdkOpenId +
                ", email=" + email +
                ", awemeName=" + awemeName +
                ", toutiaoName=" + toutiaoName +
                ", isAwemeNew=" + isAwemeNew +
                ", isToutiaoNew=" + isToutiaoNew +
                ", canBindVisitor=" + canBindVisitor +
                ", login_way=" + loginWay +
                ", connect_infos=" + connect_infos +
                ", awemeSecPlatformUid=" + awemeSecPlatformUid +
                ", uuid='" + uuid + '\'' +
                ", multiBindStatus =" + multiBindStatus +
                ", conflictUserId =" + conflictUserId +
                ", isScLogin =" + isScLogin +
                ", encrypted =" + encrypted +
                '}';
    }

    /**
     * Returns UserInfoData rather than Object, so callers need no cast.
     */
    @NonNull
    @Override
    public UserInfoData clone() throws CloneNotSupportedException {
        // Object.clone copies every field, including the reference to the original connect_infos
        // list; the lines below replace that reference, and without them both objects would share
        // one list.
        UserInfoData clone = (UserInfoData) super.clone();
        List<ConnectInfoData> cloneList = new ArrayList<>();
        if (null != connect_infos) {
            // Each element is copied with its own clone, so elements must be non-null; a list of
            // two entries yields a new ArrayList holding two fresh copies, and an empty list
            // yields a new empty list.
            for (ConnectInfoData connectInfoData : connect_infos)
                cloneList.add(connectInfoData.clone());
        } else {
            // A null list stays null in the copy rather than becoming empty.
            cloneList = null;
        }
        clone.connect_infos = cloneList;
        return clone;
    }
}
