/*
 * Makes an object that implements the given API interface.
 */
package com.bytedance.ttgame.framework.module.network;

public interface IRetrofit {
    <T> T create(Class<T> service);
}
