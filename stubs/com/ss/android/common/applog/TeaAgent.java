// Stand-in for the SDK maker's analytics and device-registration SDK, which no registry serves:
// the device id is empty until the host sets one (as registration would), and events go to the Android log.
package com.ss.android.common.applog;

import android.util.Log;

import org.json.JSONObject;

public class TeaAgent {
    private static final String TAG = "TeaAgent";
    private static String serverDeviceId = "";

    public static String getServerDeviceId() {
        return serverDeviceId;
    }

    public static void setServerDeviceId(String deviceId) {
        serverDeviceId = deviceId;
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, event + " " + params);
    }
}
