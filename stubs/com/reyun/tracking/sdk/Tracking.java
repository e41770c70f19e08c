package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tracking ad-attribution SDK, which is not served by any registry. It has only
 * the members the SDK calls and logs each call under the tag "Tracking"; it sends nothing.
 */
public class Tracking {
    private static final String TAG = "Tracking";

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channelId + " package=" + context.getPackageName());
    }

    public static void exitSdk() {
        Log.i(TAG, "exitSdk");
    }
}
