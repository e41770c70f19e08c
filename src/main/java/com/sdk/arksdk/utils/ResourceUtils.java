/*
 * Looks up resource IDs by name and type in the context's own package through
 * Resources.getIdentifier, which returns 0 when no such resource exists; getViewId is the same
 * lookup as getId.
 */
package com.sdk.arksdk.utils;

import android.content.Context;

/**
 * 按名称在应用包内查找资源ID
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
