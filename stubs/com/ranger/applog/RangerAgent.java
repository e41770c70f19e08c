package com.ranger.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the data-collection SDK behind ActivityTracker, which is not served by any registry.
 * It logs each event it receives under the tag "RangerAgent"; it sends nothing.
 */
public class RangerAgent {
    private static final String TAG = "RangerAgent";

    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init appId=" + appId + " channel=" + channel + " package=" + context.getPackageName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }
}
