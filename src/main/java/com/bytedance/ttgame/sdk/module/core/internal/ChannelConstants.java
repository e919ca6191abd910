package com.bytedance.ttgame.sdk.module.core.internal;

/**
 * The field is static and not final, so it can be reassigned at run time.
 */
public class ChannelConstants {
    // Base URL of the SDK server: the gsdk.server.url system property, or what the host sets before the first request
    public static String GSDK_SERVER_URL = System.getProperty("gsdk.server.url", "");
}
