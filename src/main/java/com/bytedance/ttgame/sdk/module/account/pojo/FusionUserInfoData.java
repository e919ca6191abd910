/*
 * Holds one channel user's identifiers and access token, both as a Gson object and as a Room row
 * in table fusion_userinfo, with the same JSON key and column name for every field; the class and
 * the accessToken field carry the @EncryptField tag, and an encrypted flag is stored with the row.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import db.main.Encrypted;
import db.main.EncryptField;

@EncryptField
@Keep
@Entity(tableName = "fusion_userinfo")
public class FusionUserInfoData implements Cloneable {

    @SerializedName("channel_userId")
    @ColumnInfo(name = "channel_userId")
    @PrimaryKey
    @NonNull
    public String channelUserId;

    @SerializedName("sdkOpenId")
    @ColumnInfo(name = "sdkOpenId")
    public String sdkOpenId;

    @EncryptField
    @SerializedName("accessToken")
    @ColumnInfo(name = "accessToken")
    public String accessToken;

    @SerializedName("create_time")
    @ColumnInfo(name = "create_time")
    public String createTime;

    @SerializedName("encrypted")
    @Encrypted
    @ColumnInfo(name = "encrypted")
    public boolean encrypted = false;

    /**
     * Shallow copy through Object.clone; every field is a String or a boolean, so the copy shares
     * no mutable state with the original, but callers must cast the Object result.
     */
    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "FusionUserInfoData{" +
                "channelUserId='" + channelUserId + '\'' +
                ", sdkOpenId='" + sdkOpenId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", createTime='" + createTime + '\'' +
                ", encrypted='" + encrypted + '\'' +
                '}';
    }
}
