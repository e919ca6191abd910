/*
 * Gson fills the two fields from the JSON keys platform and user_id, and @Keep keeps these names
 * through shrinking. clone copies the fields shallowly, which here equals a deep copy because both
 * fields are immutable Strings.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// An account of another platform that is connected to the user
@Keep
public class ConnectInfoData implements Serializable, Cloneable {
    @SerializedName("platform")
    public String platform;
    @SerializedName("user_id")
    public String userId;

    @NonNull
    @Override
    public ConnectInfoData clone() throws CloneNotSupportedException {
        return (ConnectInfoData) super.clone();
    }

    @Override
    public String toString() {
        return "ConnectInfoData{" +
                "platform='" + platform + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
