/*
 * Runs the SDK's server calls: device init, cached-account login, role reporting and a two-step
 * order flow. Each request builds one parameter map that feeds both the signature and the form
 * fields, then goes through send. send attaches an HttpResultCallback bound to the SDK's current
 * activity, with an optional loading dialog. Results arrive on the main thread and are handed on
 * to ArkListenerManager, UserCache, ArkConfig or ArkSdkManager. The singleton keeps no request
 * state of its own; shared state lives in those static stores.
 */
package com.sdk.arksdk.core;

import android.app.Application;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.sdk.arksdk.ArkSdkCore;
import com.sdk.arksdk.bean.ArkLoginCodeEnum;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;
import com.sdk.arksdk.http.HttpRequestExecutor;
import com.sdk.arksdk.http.api.ArkApiFactory;
import com.sdk.arksdk.http.api.HttpError;
import com.sdk.arksdk.http.api.HttpResponseListener;
import com.sdk.arksdk.http.api.HttpResultCallback;
import com.sdk.arksdk.utils.AppContextHolder;
import com.sdk.arksdk.utils.DeviceIdStore;
import com.sdk.arksdk.utils.Encryptor;
import com.sdk.arksdk.utils.storage.PrefKeys;
import com.sdk.arksdk.utils.storage.PreferenceHelper;
import com.sdk.arksdk.utils.storage.UserCache;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * SDK 与服务端的交互: 初始化、自动登录、角色上报、下单
 */
public class AppInitializer {

    /**
     * Lazy holder singleton: the instance is created the first time InstanceHolder is touched,
     * under the JVM's class-initialisation locking.
     */
    public static AppInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AppInitializer INSTANCE = new AppInitializer();
    }

    private AppInitializer() {
    }

    /**
     * 初始化工具库
     */
    public void init(Application application) {
        Utils.init(application);
    }

    /**
     * 上报设备, 保存服务端下发的配置
     */
    public void requestInit() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", DeviceIdStore.deviceId);
        params.put("oaid", DeviceIdStore.oaid);
        // Runs without a loading dialog, so device init is silent to the player apart from the
        // toast on failure.
        send(ArkApiFactory.getInstance().init(gameId(), sign(params), params.get("device_id"), params.get("oaid")),
                new HttpResponseListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject config) {
                        // All four keys are read unconditionally, so the server response must
                        // contain each of them.
                        ArkConfig.landscapeBgUrl = config.get("landscape_bg_url").getAsString();
                        ArkConfig.portraitBgUrl = config.get("portrait_bg_url").getAsString();
                        ArkConfig.realNameStatus = config.get("real_name_status").getAsInt();
                        UserCache.saveQq(config.get("qq").getAsString());
                    }

                    @Override
                    public void onError(HttpError error) {
                        LogUtils.e(ArkConfig.LOG_TAG, "初始化请求失败：" + error.getMessage());
                    }
                }, false);
    }

    /**
     * 使用缓存的账号密码登录, 失败时打开登录界面
     */
    public void autoLogin(String account, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        send(ArkApiFactory.getInstance().accountLogin(gameId(), sign(params), params.get("account"), params.get("password")),
                new HttpResponseListener<ArkLoginUserInfoEntity>() {
                    @Override
                    public void onSuccess(ArkLoginUserInfoEntity user) {
                        // The user is cached before the listeners are notified, so a listener that
                        // reads UserCache already sees the new account; afterLogin runs last.
                        UserCache.saveUserInfo(user);
                        ArkListenerManager.getInstance().onLoginSuccess(AppContextHolder.toJson(user),
                                ArkLoginCodeEnum.UserAutoLogin.getCode());
                        ArkSdkManager.getInstance().afterLogin();
                    }

                    @Override
                    public void onError(HttpError error) {
                        // On failure the game gets loginError with the auto-login code 1, and then
                        // the account login screen opens so the player can log in by hand.
                        ArkListenerManager.getInstance().onLoginError(error.getMessage(), ArkLoginCodeEnum.UserAutoLogin.getCode());
                        showLogin();
                    }
                }, true);
    }

    public void showLogin() {
        ArkSdkManager.getInstance().openAccountLogin();
    }

    public void logout() {
        // Only clears the status flag; the cached user data and the listeners are left as they
        // are.
        ArkConfig.loginStatus = 0;
    }

    /**
     * 登录界面换了账号: 结束上一个账号的实名认证倒计时
     */
    public void onAccountSwitched() {
        ArkSdkManager.getInstance().cancelRealNameTimer();
    }

    public void reportRole(ArkRoleInfo role) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserCache.getUserId());
        // The role is sent as one JSON string inside a single form field.
        params.put("role", AppContextHolder.toJson(role));
        send(ArkApiFactory.getInstance().reportRole(gameId(), sign(params), params.get("user_id"), params.get("role")),
                new HttpResponseListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        LogUtils.d(ArkConfig.LOG_TAG, "角色上报成功");
                    }

                    @Override
                    public void onError(HttpError error) {
                        LogUtils.e(ArkConfig.LOG_TAG, "角色上报失败：" + error.getMessage());
                    }
                }, false);
    }

    /**
     * 下单, 再向服务端查询该订单是否已支付
     */
    public void pay(ArkPayParam param) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserCache.getUserId());
        params.put("price", String.valueOf(param.getProduct_price()));
        params.put("role", AppContextHolder.toJson(param.getArkRoleInfo()));
        // Creating the order only yields an order_id; whether payment succeeded is decided by the
        // follow-up query, not by this call.
        send(ArkApiFactory.getInstance().createOrder(gameId(), sign(params), params.get("user_id"), params.get("price"), params.get("role")),
                new PayResultListener() {
                    @Override
                    public void onSuccess(JsonObject order) {
                        // The response must contain order_id, and its string is passed straight to
                        // the status query.
                        queryOrder(order.get("order_id").getAsString());
                    }
                }, true);
    }

    private void queryOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        send(ArkApiFactory.getInstance().queryOrder(gameId(), sign(params), params.get("order_id")),
                new PayResultListener() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        // When paid is false the game gets onPayFailed with "支付未完成", the same
                        // route used for request errors, so the game sees one failure path.
                        if (result.get("paid").getAsBoolean()) {
                            ArkListenerManager.getInstance().onPaySuccess();
                        } else {
                            ArkListenerManager.getInstance().onPayFailed("支付未完成");
                        }
                    }
                }, true);
    }

    /**
     * Shared error handling for both pay requests: any HTTP or network failure becomes onPayFailed
     * with the message HttpResultCallback built, for example the server's msg or "请求失败(500)".
     */
    private abstract static class PayResultListener implements HttpResponseListener<JsonObject> {
        @Override
        public void onError(HttpError error) {
            ArkListenerManager.getInstance().onPayFailed(error.getMessage());
        }
    }

    /**
     * The callback is built here, so when showLoading is true the dialog appears before the call
     * is even queued; the activity from ArkSdkCore serves as both the toast context and the dialog
     * owner.
     */
    private <T> void send(Call<T> call, HttpResponseListener<T> listener, boolean showLoading) {
        HttpRequestExecutor.getInstance().execute(call,
                new HttpResultCallback<T>(listener, ArkSdkCore.getInstance().getActivity(), showLoading));
    }

    private static String gameId() {
        // The game id is stored in preferences under PrefKeys.GAME_ID; it is sent with every
        // request but is not part of the signed map.
        return PreferenceHelper.getInstance(PrefKeys.SP_NAME).getString(PrefKeys.GAME_ID);
    }

    private static String sign(Map<String, String> params) {
        // The signature is the encrypted JSON of the same map whose values fill the form fields,
        // so a value changed after signing would no longer match.
        return Encryptor.encrypt(AppContextHolder.toJson(params));
    }
}
