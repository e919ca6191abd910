/*
 * Static helpers that send messages to Timber under a default or given tag and show toasts through
 * ToastHelper. init stores the context that onSuccess and onError use for their toasts; before
 * init that context is null, so those toasts are skipped while the logging still runs.
 */
package com.bytedance.ttgame.sdk.module.account.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import db.main.ToastHelper;

import timber.log.Timber;

public class PlatformDebug {

    private static final String TAG = "account-platform";
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static void d(String msg) {
        d(null, msg);
    }

    public static void d(String tag, String msg) {
        if (tag == null) tag = TAG;
        Timber.tag(tag).d(msg);
    }

    public static void e(String msg) {
        e(null, msg);
    }

    public static void e(String tag, String msg) {
        if (tag == null) tag = TAG;
        Timber.tag(tag).e(msg);
    }

    public static void t(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        ToastHelper.show(context, msg);
    }

    private static void toast(String msg) {
        t(appContext, msg);
    }

    private static void log(String msg) {
        Timber.tag("AuthorizeFramework").d(msg);
    }

    /**
     * Joins every entry as key=value with a trailing comma, in keySet order; for example code=0
     * and msg=ok give "code=0,msg=ok,". An empty bundle gives an empty string, which t does not
     * toast.
     */
    public static void onSuccess(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append(key + "=" + bundle.get(key) + ",");
        }
        toast(sb.toString());
        log(sb.toString());
    }

    public static void onError(String error) {
        toast("error " + error);
        log(error);
    }

}
