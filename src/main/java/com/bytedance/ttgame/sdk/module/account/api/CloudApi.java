/*
 * Declares the cloud-config request. Because the method returns LiveData, it runs on the network
 * pool, and UrlConnectionRetrofit sends the map as URL-encoded query parameters.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudResponse;

import java.util.Map;

public interface CloudApi {
    // The login configuration of the game's channel
    @GET("gsdk/account/cloud_config")
    LiveData<ApiResponse<RequestCloudResponse>> requestCloud(@QueryMap Map<String, String> params);
}
