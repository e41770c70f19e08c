/*
 * Single relay between SDK internals and the host game's callbacks. The game registers one
 * listener per area (init, login, pay, logout, real-name), and SDK code calls the matching on*
 * method. Each on* method forwards to the current listener, or does nothing if none is set.
 * Setting a listener replaces the previous one. Init success reaches the game at most once per
 * process, guarded by a static flag.
 */
package com.sdk.arksdk.core;

import com.google.gson.Gson;
import com.sdk.arksdk.entity.ArkLoginUserInfo;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.listener.ArkInitListener;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.listener.ArkLogoutListener;
import com.sdk.arksdk.listener.ArkPayListener;

/**
 * 监听管理类
 */

public class ArkListenerManager {
    private ArkInitListener initListener;
    private ArkLoginListener loginListener;
    private ArkPayListener payListener;
    private ArkLogoutListener logoutListener;
    private ArkAuthenticationListener authListener;

    /**
     * Static, so it is shared across the process and never reset; once it is true, later
     * onInitSuccess calls are ignored.
     */
    private static boolean initNotified=false;


    public static ArkListenerManager getInstance() {
        return ArkListenerManager.InstanceHolder.INSTANCE;
    }

    /**
     * 静态内部类的方式实现单例模式,保证线程安全,是一个典型的空间换时间的例子
     */
    private static class InstanceHolder {
        /**
         * Built on the first getInstance call, because the holder class is only initialized at
         * that point.
         */
        private static final ArkListenerManager INSTANCE = new ArkListenerManager();
    }

    /**
     * 私有化构造函数,不让外部使用者随意new 实例
     */
    private ArkListenerManager() {
    }

    /**
     * 初始化接口返回--失败
     * @param message 初始化信息
     */
    public void onInitFailed(String message) {
        // Unlike success, failure is not deduplicated, so every call reaches the listener.
        if (initListener != null) {
            initListener.initFailed(message);
        }
    }

    /**
     * 初始化接口返回--成功
     */
    public void onInitSuccess() {
        if (initListener != null) {
            // The flag is checked and set under the class lock, so the listener is told only once
            // even when the permission callback and its exception path both report success. The
            // null check comes before the flag, so a call made before setInitListener leaves the
            // flag false and a later call can still deliver success.
            synchronized (ArkListenerManager.class) {
                if (initNotified) {
                    return;
                }
                initNotified = true;
                initListener.initSuccess();
            }
        }
    }

    /**
     * 登录成功接口返回数据
     * @param loginUserInfo   登录信息
     */
    public void onLoginSuccess(ArkLoginUserInfo loginUserInfo,int loginState) {
        if (loginListener != null) {
            loginListener.loginSuccess(loginUserInfo,loginState);
        }
    }

    /**
     * 登录成功, 用户信息为服务端用户的JSON
     */
    public void onLoginSuccess(String loginUserInfoJson, int loginState) {
        // Gson turns the server JSON into an ArkLoginUserInfo, which is then passed to the object
        // overload. The JSON is parsed even when no login listener is set. Malformed JSON makes
        // Gson throw before any listener is called.
        onLoginSuccess(new Gson().fromJson(loginUserInfoJson, ArkLoginUserInfo.class), loginState);
    }

    /**
     * 登录失败接口返回数据
     */
    public void onLoginError(String errMsg, int loginCode) {
        if (loginListener != null) {
            loginListener.loginError(errMsg, loginCode);
        }
    }

    /**
     * 登出成功
     */
    public void onLogoutSuccess() {
        if (logoutListener != null) {
            logoutListener.logoutSuccess();
        }
    }

    /**
     * 登出失败
     */
    public void onLogoutError(String logoutError) {
        if (logoutListener != null) {
            logoutListener.logoutError(logoutError);
        }
    }

    /**
     * 支付成功
     */
    public void onPaySuccess() {
        if (payListener != null) {
            payListener.paySuccess();
        }
    }

    /**
     * 支付失败
     */
    public void onPayFailed(String payError) {
        if (payListener != null) {
            payListener.payFailed(payError);
        }
    }

    /**
     * 实名认证成功
     */
    public void onAuthSuccess() {
        if (authListener != null) {
            authListener.authenticationSuccess();
        }
    }

    /**
     * 强制实名认证
     */
    public void onForceAuthentication() {
        if (authListener != null) {
            authListener.forceAuthentication();
        }
    }

    /**
     * 初始化回调
     * @param initListener
     */
    public void setInitListener(ArkInitListener initListener) {
        // Overwrites any earlier listener; passing null silences init callbacks.
        this.initListener = initListener;
    }

    /**
     * 登录回调
     * @param loginListener
     */
    public void setLoginListener(ArkLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * 支付回调
     * @param payListener
     */
    public void setPayListener(ArkPayListener payListener) {
        this.payListener = payListener;
    }

    /**
     * 登出回调
     * @param logoutListener
     */
    public void setLogoutListener(ArkLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    /**
     * 认证回调
     * @param authListener
     */
    public void setAuthListener(ArkAuthenticationListener authListener) {
        this.authListener = authListener;
    }


}
