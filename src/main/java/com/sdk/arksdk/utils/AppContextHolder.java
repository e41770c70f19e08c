/*
 * Keeps the context passed to init in a static field that PreferenceHelper reads, so init must run
 * before any preference access; toJson serialises any object with a fresh Gson.
 */
package com.sdk.arksdk.utils;

import android.content.Context;

import com.google.gson.Gson;

/**
 * 保存Application上下文,并提供JSON序列化
 */
public class AppContextHolder {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
