/*
 * Holds the SDK's one shared state: the application Context and the game's configuration. init
 * sets both and also starts the database and PlatformDebug, and getConfig returns null until it
 * runs. sendLog passes events on to TeaAgent.
 */
package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;

import com.bytedance.ttgame.sdk.module.account.utils.PlatformDebug;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

import db.main.SdkDbManager;

public class SdkCoreData {
    private static final SdkCoreData INSTANCE = new SdkCoreData();
    private Context appContext;
    private GameSdkConfig config;

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    // The SDK's start: a game calls it once with its Context and configuration
    public void init(Context context, GameSdkConfig config) {
        // Keeps the application Context rather than the caller's, so this singleton never holds an
        // Activity alive.
        this.appContext = context.getApplicationContext();
        this.config = config;
        SdkDbManager.getInstance().init(appContext);
        PlatformDebug.init(appContext);
    }

    public GameSdkConfig getConfig() {
        return config;
    }

    public void sendLog(String event, JSONObject params) {
        TeaAgent.onEventV3(event, params);
    }
}
