/*
 * Application subclass that, when the process starts, enables SDK debug logging and then
 * initializes the SDK in sensor landscape, keeping that order so logging is already on during
 * initialization.
 */
package com.pellalix.channelsdk;

import android.app.Application;

import com.sdk.arksdk.ArkClubSdkApi;
import com.sdk.arksdk.bean.UCOrientation;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //如果要查看sdk的log日志，请在调用initApplication之前开启调试
        ArkClubSdkApi.getInstance().openDebug(true);
        //初始化SDK,这里可以设置横竖屏
        ArkClubSdkApi.getInstance().initApplication(MyApplication.this, UCOrientation.SensorLandscape);
    }
}
