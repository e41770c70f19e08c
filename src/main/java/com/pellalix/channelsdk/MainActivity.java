/*
 * Demo game screen that connects the game to ArkClubSdkApi. It registers login, logout, pay and
 * authentication listeners that only log, starts SDK initialisation, and asks for login from the
 * init success callback. The listeners are added before initSdk, so any result raised during or
 * right after init already has a receiver. Each lifecycle method calls super first and then passes
 * the same activity to the SDK singleton, so the SDK sees the activity's start, resume, pause,
 * stop and destroy in order.
 */
package com.pellalix.channelsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.sdk.arksdk.ArkClubSdkApi;
import com.sdk.arksdk.entity.ArkLoginUserInfo;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.listener.ArkInitListener;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.listener.ArkLogoutListener;
import com.sdk.arksdk.listener.ArkPayListener;

/**
 * 示例游戏界面: 注册回调、初始化SDK、初始化成功后登录, 并转发生命周期
 */
public class MainActivity extends Activity {
    public static final String TAG = "DemoGame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declared final so the anonymous init listener below can call login on this same
        // instance.
        final ArkClubSdkApi sdk = ArkClubSdkApi.getInstance();
        sdk.addLoginListener(new ArkLoginListener() {
            @Override
            public void loginSuccess(ArkLoginUserInfo info, int loginCode) {
                // loginCode carries an ArkLoginCodeEnum code, for example 1 when a cached account
                // was logged in automatically.
                Log.i(TAG, "loginSuccess id=" + info.getId() + " username=" + info.getUsername() + " code=" + loginCode);
            }

            @Override
            public void loginError(String errMsg, int loginCode) {
                Log.i(TAG, "loginError " + errMsg + " code=" + loginCode);
            }
        });
        sdk.addLogoutListener(new ArkLogoutListener() {
            @Override
            public void logoutSuccess() {
                Log.i(TAG, "logoutSuccess");
            }

            @Override
            public void logoutError(String errMsg) {
                Log.i(TAG, "logoutError " + errMsg);
            }
        });
        sdk.addPayListener(new ArkPayListener() {
            @Override
            public void paySuccess() {
                Log.i(TAG, "paySuccess");
            }

            @Override
            public void payFailed(String desc) {
                Log.i(TAG, "payFailed " + desc);
            }
        });
        sdk.addAuthenticationListener(new ArkAuthenticationListener() {
            @Override
            public void authenticationSuccess() {
                Log.i(TAG, "authenticationSuccess");
            }

            @Override
            public void forceAuthentication() {
                Log.i(TAG, "forceAuthentication");
            }
        });
        sdk.initSdk(this, new ArkInitListener() {
            @Override
            public void initSuccess() {
                Log.i(TAG, "initSuccess");
                // Login is requested only after init reports success; on initFailed no login is
                // attempted.
                sdk.login();
            }

            @Override
            public void initFailed(String msg) {
                Log.i(TAG, "initFailed " + msg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        ArkClubSdkApi.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ArkClubSdkApi.getInstance().onResuem(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ArkClubSdkApi.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ArkClubSdkApi.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike the other lifecycle forwards, this one passes no activity.
        ArkClubSdkApi.getInstance().onDestory();
    }
}
