package com.bytedance.ttgame.sdk.module.core.internal;

import java.util.UUID;

// The game's configuration of the SDK
public class GameSdkConfig {
    /**
     * Static, so there is one login id per process, shared by every GameSdkConfig.
     */
    private static String loginId;
    private final String channelOp;

    public GameSdkConfig(String channelOp) {
        this.channelOp = channelOp;
    }

    public String getChannelOp() {
        return channelOp;
    }

    // The id of this run's login, made when first asked
    public static synchronized String getLoginId() {
        // synchronized stops two first callers from making different ids.
        if (loginId == null) {
            loginId = UUID.randomUUID().toString();
        }
        return loginId;
    }
}
