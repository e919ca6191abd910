/*
 * Makes an IRetrofit bound to one base URL, against which requests resolve.
 */
package com.bytedance.ttgame.framework.module.network;

public interface IRetrofitService {
    IRetrofit createNewRetrofit(String baseUrl);
}
