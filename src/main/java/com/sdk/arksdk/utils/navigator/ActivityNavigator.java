/*
 * Single shared navigator that starts an activity of a given class; the two-argument form uses an
 * empty Intent, while the three-argument form sets the class on the caller's own intent object,
 * keeping its extras.
 */
package com.sdk.arksdk.utils.navigator;

import android.app.Activity;
import android.content.Intent;

/**
 * 界面跳转
 */
public class ActivityNavigator {
    private static final ActivityNavigator INSTANCE = new ActivityNavigator();

    public static ActivityNavigator getInstance() {
        return INSTANCE;
    }

    private ActivityNavigator() {
    }

    public void startActivity(Activity activity, Class cls) {
        startActivity(activity, cls, new Intent());
    }

    public void startActivity(Activity activity, Class cls, Intent intent) {
        activity.startActivity(intent.setClass(activity, cls));
    }
}
