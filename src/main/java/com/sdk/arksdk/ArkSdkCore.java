/*
 * Central SDK state holder: a lazily created singleton that records whether application and SDK
 * initialization have run and keeps the game Activity given to initSdk. initApplication must come
 * first, and initSdk throws if it has not run. Later calls such as login, pay and role reporting
 * are forwarded to ArkSdkManager, while listeners are stored in ArkListenerManager. Lifecycle
 * calls feed ActivityTracker, and onDestroy tears down the manager and the Tracking library.
 */
package com.sdk.arksdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.bean.UCOrientation;
import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.core.AppInitializer;
import com.sdk.arksdk.core.ArkListenerManager;
import com.sdk.arksdk.core.ArkSdkManager;
import com.sdk.arksdk.core.tracker.ActivityTracker;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.listener.ArkInitListener;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.listener.ArkLogoutListener;
import com.sdk.arksdk.listener.ArkPayListener;
import com.sdk.arksdk.utils.SdkInitHelper;
import com.sdk.arksdk.utils.navigator.ActivityNavigator;

/**
 * SDK核心类
 */
public class ArkSdkCore {
    private static ArkSdkCore instance;//SDK实例
    private boolean appInitialized = false;//是否初始化application
    private boolean sdkInitialized = false;//是否初始化SDK
    private Activity activity;//游戏Activity引用

    private ArkSdkCore() {
    }

    /**
     * 获取单例
     */
    public static ArkSdkCore getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ArkSdkCore.class) {
                if (instance == null) {
                    instance = new ArkSdkCore();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化Application,需在initSdk之前调用
     */
    public void initApplication(Application application,UCOrientation screenOrientation) {
        // The flag is set before the config is loaded, so a second call returns at once even if
        // loadConfig returned false and AppInitializer never ran.
        if (appInitialized) return;
        appInitialized=true;
        ArkSdkManager.getInstance().setOrientation(screenOrientation);
        if (ArkSdkManager.getInstance().loadConfig(application)) {
            AppInitializer.getInstance().init(application);
        }
    }

    /**
     * 开关日志,Application初始化之后调用则始终关闭
     */
    public void setLogEnabled(boolean enabled) {
        // Once initApplication has run, logging is switched off whatever is passed, so to get logs
        // this must be called before it.
        if (appInitialized)
            LogUtils.getConfig().setLogSwitch(false);
        else
            LogUtils.getConfig().setLogSwitch(enabled);
    }

    /**
     * 初始化SDK
     */
    public void initSdk(Activity initActivity, ArkInitListener listener) {
        if (sdkInitialized)
            return;
        // activity is assigned before the checks, so a call that throws below still leaves the
        // field set, while sdkInitialized stays false and initSdk can be retried.
        activity = initActivity;
        if (!appInitialized)
            throw new RuntimeException("请优先进行Application初始化");
        if (activity == null)
            throw new NullPointerException("初始化Activity为空");
        sdkInitialized = true;

        // The init listener is stored before start and onSdkReady run, so it is already registered
        // when readiness is signalled.
        ArkListenerManager.getInstance().setInitListener(listener);
        ArkSdkManager.getInstance().start();
        ArkSdkManager.getInstance().initMsa();
        //重置登录状态
        ArkConfig.loginStatus = 0;
        //重置实名认证状态
        ArkConfig.realNameStatus = 200;
        SdkInitHelper.init();
        //SDK初始化完成
        ArkSdkManager.getInstance().onSdkReady();
    }

    /**
     * 配合游戏的Activity生命周期修改SDK状态
     */
    public void onResume(Activity activity) {
        ActivityTracker.onActivityResumed(activity);
    }

    /**
     * No-op; only resume and pause are reported to ActivityTracker.
     */
    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
        ActivityTracker.onActivityPaused(activity);
    }

    public void onStop(Activity activity) {
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the same stored activity as getActivity, or null before initSdk has run.
     */
    public Activity getCurrentActivity() {
        if (activity != null) {
            return activity;
        }
        return null;
    }

    /**
     * 登录游戏
     */
    public void login() {
        ArkSdkManager.getInstance().login();
    }

    /**
     * 充值接口
     */
    public void pay(ArkPayParam param) {
        ArkSdkManager.getInstance().pay(param);
    }

    public void accountInfo() {
        ArkSdkManager.getInstance().openUserCenter();
    }

    /**
     * Writes the static ArkConfig.sdkEnabled flag directly, so the change applies process-wide
     * rather than to this instance.
     */
    public void setFeatureEnabled(boolean enabled) {
        ArkConfig.sdkEnabled = enabled;
    }

    /**
     * 销毁SDK并退出统计
     */
    public void onDestroy() {
        // Manager teardown runs before Tracking.exitSdk; the init flags are not reset, so
        // initApplication and initSdk stay no-ops afterwards.
        ArkSdkManager.getInstance().destroy();
        Tracking.exitSdk();
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        ArkSdkManager.getInstance().openAccountLogin();
    }

    public void logout() {
        ArkSdkManager.getInstance().logout();
    }

    public void startActivity(Class cls) {
        // Uses the activity stored by initSdk, which is null until initSdk has been called.
        startActivity(activity, cls);
    }

    public void addLoginListener(ArkLoginListener listener) {
        ArkListenerManager.getInstance().setLoginListener(listener);
    }

    public void addLogoutListener(ArkLogoutListener listener) {
        ArkListenerManager.getInstance().setLogoutListener(listener);
    }

    public void addPayListener(ArkPayListener listener) {
        ArkListenerManager.getInstance().setPayListener(listener);
    }

    public void addAuthenticationListener(ArkAuthenticationListener listener) {
        ArkListenerManager.getInstance().setAuthListener(listener);
    }

    /**
     * 上传角色信息
     */
    public void setRole(ArkRoleInfo info) {
        ArkSdkManager.getInstance().reportRoleInfo(info);
    }

    public static void startActivity(Activity activity, Class cls) {
        ActivityNavigator.getInstance().startActivity(activity, cls);
    }

    public static void startActivityWithIntent(Activity activity, Class cls, Intent intent) {
        ActivityNavigator.getInstance().startActivity(activity, cls, intent);
    }

}
