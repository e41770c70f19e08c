/*
 * Public facade of the SDK: a lazily created singleton whose every method forwards its call by
 * reflection to a same-named public method on the class named in mClsName. Each forwarder loads
 * that class, looks the method up with exact parameter types, creates a fresh instance through its
 * public no-argument constructor and invokes it. Any failure, from a missing class to an exception
 * thrown by the target, is caught and only printed, so callers get neither a result nor an error
 * back.
 */
package com.sdk.arksdk;

import android.app.Activity;
import android.app.Application;

import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.bean.UCOrientation;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.listener.ArkInitListener;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.listener.ArkLogoutListener;
import com.sdk.arksdk.listener.ArkPayListener;
import com.sdk.arksdk.utils.NotProguard;

import java.lang.reflect.Method;

/**
 * SDK入口类,提供外部调用的所有方法
 */
@NotProguard
public class ArkClubSdkApi {
    /**
     * Resolved with Class.forName on every call; if no class of this name is present, each method
     * prints a ClassNotFoundException and does nothing else.
     */
    private static final String mClsName = "com.sdk.arksdk.inner.InnerSdkManager";

    /**
     * Private so that the holder's INSTANCE is the only object; it has no fields, so the singleton
     * only serves as a fixed entry point.
     */
    private ArkClubSdkApi() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so INSTANCE, on the first
     * getInstance call, and class initialization makes that creation thread-safe without explicit
     * locking.
     */
    public static class SingletonHolder {
        public static final ArkClubSdkApi INSTANCE = new ArkClubSdkApi();
    }

    public static ArkClubSdkApi getInstance() {
        return SingletonHolder.INSTANCE;
    }
    /***********************************  SDK初始化   ***********************************/

    /**
     * 初始化SDK，横竖屏
     */
    @NotProguard
    public void initApplication(Application application , UCOrientation value) {
        try {
            Class<?> clz = Class.forName(mClsName);
            // The target name is looked up as initAppliction exactly as written, with parameters
            // of exactly Application and UCOrientation, or getMethod throws NoSuchMethodException,
            // which is caught below.
            Method method = clz.getMethod("initAppliction", Application.class ,UCOrientation.class);
            // A new instance is created per call, so instance fields set on it here do not carry
            // over to later forwarded calls.
            Object instance = clz.newInstance();
            method.invoke(instance,application,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开调试日志,需在initApplication之前调用
     */
    @NotProguard
    public void openDebug(boolean value ){
        try {
            Class<?> clz = Class.forName(mClsName);
            // getMethod matches Boolean.class, the boxed type, so the target must declare a
            // Boolean parameter rather than a primitive boolean; invoke then autoboxes value.
            Method method = clz.getMethod("openDebug", Boolean.class);
            Object instance = clz.newInstance();
            method.invoke(instance,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 初始化游戏sdk
     */
    @NotProguard
    public void initSdk(Activity activity, ArkInitListener initListener ) {
        // Any outcome of initialization can reach the caller only through initListener, since this
        // method returns nothing and swallows errors.
        try {
            Class<?> clz = Class.forName(mClsName);
            Method method = clz.getMethod("initSdk", Activity.class ,ArkInitListener.class);
            Object instance = clz.newInstance();
            method.invoke(instance,activity,initListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /***********************************  生命周期   ***********************************/
    /*Activity生命周期回调
    * 需在游戏Activity对应的生命周期中调用
    * */
    @NotProguard
    public void onResuem(Activity activity) {
        try {
            Class<?> clz = Class.forName(mClsName);
            // The looked-up name is onResuem as written, so the target must declare exactly that
            // spelling for the resume call to arrive.
            Method method = clz.getMethod("onResuem", Activity.class);
            Object instance = clz.newInstance();
            method.invoke(instance,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NotProguard
    public void onStart(Activity activity) {
        try {
            Class<?> clz = Class.forName(mClsName);
            // Same single-Activity forwarding as onResuem, looked up under the name onStart.
            Method method = clz.getMethod("onStart", Activity.class);
            Object instance = clz.newInstance();
            method.invoke(instance,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NotProguard
    public void onPause(Activity activity) {
        try {
            Class<?> clz = Class.forName(mClsName);
            Method method = clz.getMethod("onPause", Activity.class);
            Object instance = clz.newInstance();
            method.invoke(instance,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NotProguard
    public void onStop(Activity activity) {
        try {
            Class<?> clz = Class.forName(mClsName);
            Method method = clz.getMethod("onStop", Activity.class);
            Object instance = clz.newInstance();
            method.invoke(instance,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    /***********************************  登录登出   ***********************************/

    /** 登录
     * */
    @NotProguard
    public void login() {
        try {
            Class<?> clz = Class.forName(mClsName);
            // Looked up with no parameter types, so the target must take no arguments; the login
            // result is not returned here and can only come back through the listener given to
            // addLoginListener.
            Method method = clz.getMethod("login");
            Object instance = clz.newInstance();
            method.invoke(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*登录监听*/
    @NotProguard
    public void addLoginListener(ArkLoginListener loginListener){
        try {
            Class<?> clz = Class.forName(mClsName);
            // The listener is handed to the target on each call and no reference is kept here.
            Method method = clz.getMethod("addLoginListener", ArkLoginListener.class);
            Object instance = clz.newInstance();
            method.invoke(instance,loginListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NotProguard
    public void  addLogoutListener(ArkLogoutListener logoutListener){
        try {
            Class<?> clz = Class.forName(mClsName);
            Method method = clz.getMethod("addLogoutListener", ArkLogoutListener.class);
            Object instance = clz.newInstance();
            method.invoke(instance,logoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /***********************************  充值   ***********************************/
    /*充值
    * 充值有监听*/


    @NotProguard
    public void  addPayListener(ArkPayListener payListener){
        try {
            Class<?> clz = Class.forName(mClsName);
            // pay returns nothing, so payment results can only come back through this listener;
            // register it before calling pay.
            Method method = clz.getMethod("addPayListener", ArkPayListener.class);
            Object instance = clz.newInstance();
            method.invoke(instance,payListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NotProguard
    public void  addAuthenticationListener(ArkAuthenticationListener authenticationListener){
        try {
            Class<?> clz = Class.forName(mClsName);
            Method method = clz.getMethod("addAuthenticationListener", ArkAuthenticationListener.class);
            Object instance = clz.newInstance();
            method.invoke(instance,authenticationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发起支付
     */
    @NotProguard
    public void pay(ArkPayParam arkPayParam) {
        try {
            Class<?> clz = Class.forName(mClsName);
            // The ArkPayParam object is passed through without any checks here.
            Method method = clz.getMethod("pay", ArkPayParam.class);
            Object instance = clz.newInstance();
            method.invoke(instance,arkPayParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 账户信息
     */
    @NotProguard
    public void accountInfo(){
        try {
            Class<?> clz = Class.forName(mClsName);
            // No-argument forward; the target method must be named accountInfo and take no
            // parameters.
            Method method = clz.getMethod("accountInfo");
            Object instance = clz.newInstance();
            method.invoke(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***********************************  设置角色信息 和 切换帐号   ***********************************/

    /*上传角色信息
    */
    @NotProguard
    public void setRole(ArkRoleInfo roleInfo){
        try {
            Class<?> clz = Class.forName(mClsName);
            Method method = clz.getMethod("setRole", ArkRoleInfo.class);
            Object instance = clz.newInstance();
            method.invoke(instance,roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换账号
     */
    @NotProguard
    public void switchAccount() {
        try {
            Class<?> clz = Class.forName(mClsName);
            Method method = clz.getMethod("switchAccount");
            Object instance = clz.newInstance();
            method.invoke(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdk销毁
     */
    @NotProguard
    public void onDestory() {
        try {
            Class<?> clz = Class.forName(mClsName);
            // Looked up under the name onDestory exactly as spelled; later calls on this facade
            // still create fresh instances, since nothing here records a destroyed state.
            Method method = clz.getMethod("onDestory");
            Object instance = clz.newInstance();
            method.invoke(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
