/*
 * Gson target for the cloud-config answer: a code, a message and a data object under those keys.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RequestCloudResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public RequestCloudData data;
}
