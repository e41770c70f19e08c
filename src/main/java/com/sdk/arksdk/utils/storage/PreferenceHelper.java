/*
 * Wraps one named SharedPreferences file in private mode. getInstance builds a new wrapper on
 * every call and takes the context from AppContextHolder, so AppContextHolder.init must come
 * first.
 */
package com.sdk.arksdk.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.arksdk.utils.AppContextHolder;

/**
 * 按文件名读写 SharedPreferences
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    private PreferenceHelper(String name) {
        preferences = AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(String name) {
        return new PreferenceHelper(name);
    }

    public void put(String key, String value) {
        // apply writes to disk asynchronously, but later reads in the process see the new value at
        // once.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string rather than null.
        return preferences.getString(key, "");
    }

    public void remove(String... keys) {
        // All removals share one editor and one apply, so they take effect together.
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
