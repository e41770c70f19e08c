/*
 * Process-wide SDK constants and mutable static state: server URLs, the login and real-name flags
 * that other classes read and write, the device ID file path and optional background image URLs.
 */
package com.sdk.arksdk.config;

import android.os.Environment;

public class ArkConfig {

    public static final String LOG_TAG = "ArkClubSDK";

    public static final String BASE_URL = "https://api.sdk.example/";
    public static final String HOST_URL = "https://api.sdk.example";

    public static boolean sdkEnabled;
    public static int loginStatus = 0;
    public static int realNameStatus = 0;

    public static String NO_CARD_STATE = "nocard";

    public static int MIN_SDK_VERSION = 28;

    public static final int ONE_HOUR_MILLIS = 60 * 60 * 1000;

    public static String DEVICE_DIR= Environment.getExternalStorageDirectory().getAbsolutePath()+"/DeviceArk/";

    public static String DEVICE_ID_FILE = DEVICE_DIR+"ArkDeviceID.txt";

    /**
     * An empty value means there is no remote background, so ArkSdkManager.setBackground uses the
     * bundled drawable.
     */
    public static String landscapeBgUrl = "";
    public static String portraitBgUrl = "";
}
