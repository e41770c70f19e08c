/*
 * Static pass-through to RangerAgent: init once with the application, app id and channel, then
 * forward each tracked activity's resume and pause; it keeps no state.
 */
package com.sdk.arksdk.core.tracker;

import android.app.Activity;
import android.app.Application;

import com.ranger.applog.RangerAgent;

/**
 * 数据采集: 启动采集SDK并转发游戏Activity的生命周期
 */
public class ActivityTracker {

    public static void init(Application application, String rangerAppId, String rangerChannel) {
        RangerAgent.init(application, rangerAppId, rangerChannel);
    }

    public static void onActivityResumed(Activity activity) {
        RangerAgent.onResume(activity);
    }

    public static void onActivityPaused(Activity activity) {
        RangerAgent.onPause(activity);
    }
}
