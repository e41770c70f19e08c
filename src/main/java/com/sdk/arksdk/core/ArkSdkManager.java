/*
 * Drives the SDK's lifecycle for the host app. loadConfig reads the asset properties and stores
 * the game id and sign, and initMsa resolves a device id. start wires the float button and shows
 * an initializing dialog. onSdkReady closes that dialog and, once MSA has reported, requests
 * permissions and the server init a single time. The class also gates login, payment and the user
 * center on cached credentials and real-name data, runs a countdown that forces real-name entry,
 * and applies the chosen orientation and background to SDK screens. Shared state lives in this
 * singleton, UserCache and the ArkConfig statics.
 */
package com.sdk.arksdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.Gson;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.ArkSdkCore;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.bean.UCOrientation;
import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.core.tracker.ActivityTracker;
import com.sdk.arksdk.http.loading.LoadingCallback;
import com.sdk.arksdk.http.loading.LoadingHandler;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.sdk.arksdk.ui.activity.ArkUserActivity;
import com.sdk.arksdk.ui.widget.floatview.listener.OnFloatViewListener;
import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;
import com.sdk.arksdk.utils.DeviceIdStore;
import com.sdk.arksdk.utils.ImageLoader;
import com.sdk.arksdk.utils.AppContextHolder;
import com.sdk.arksdk.utils.MsaHelper;
import com.sdk.arksdk.utils.ResourceUtils;
import com.sdk.arksdk.utils.storage.PrefKeys;
import com.sdk.arksdk.utils.storage.PreferenceHelper;
import com.sdk.arksdk.utils.storage.UserCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 管理类
 */
public class ArkSdkManager {
    /**
     * Read from the properties file in loadConfig and later passed to Tracking in initTracking, so
     * loadConfig must run first.
     */
    private String tiAppKey;
    private Application application;
    /**
     * Created by start and cleared by dismissLoading, so the initializing dialog is shown and
     * hidden at most once per start.
     */
    private LoadingHandler loadingHandler;

    private int msaState = -1;//Msa 状态 -1 未初始化 1 接入完成 2 接入异常

    /**
     * Stays Portrait until setOrientation is called; applyOrientation and setBackground read it.
     */
    private UCOrientation orientation = UCOrientation.Portrait;

    /**
     * Makes onSdkReady run the permission request and the server init only once, even though
     * several MSA paths call it.
     */
    private boolean initStarted = false;
    /**
     * Guard for initTracking, which is reached from every permission outcome.
     */
    private boolean trackingInitialized = false;

    /**
     * 实名认证倒计时
     */
    public CountDownTimer timer;

    public static ArkSdkManager getInstance() {
        return ArkSdkManager.InstanceHolder.INSTANCE;
    }

    /**
     * 静态内部类的方式实现单例模式,保证线程安全,是一个典型的空间换时间的例子
     */
    private static class InstanceHolder {
        private static final ArkSdkManager INSTANCE = new ArkSdkManager();
    }

    /**
     * 私有化构造函数,不让外部使用者随意new 实例
     */
    private ArkSdkManager() {
    }

    /**
     * createLoadingView must run before showLoading, because showLoading does nothing while the
     * handler is null.
     */
    public void start() {
        initFloatView();
        createLoadingView();
        showLoading();
    }

    public void setOrientation(UCOrientation o) {
        // A null orientation is ignored and the previous mode is kept.
        if (o == null) {
            return;
        }
        this.orientation = o;

    }

    /**
     * 读取配置文件数据
     *
     * @param app
     */
    public boolean loadConfig(Application app) {
        this.application = app;
        AppContextHolder.init(app);
        // The stored game id and sign are blanked first, so if reading or validation fails below,
        // no values from an earlier run remain.
        PreferenceHelper.getInstance(PrefKeys.CONFIG_FILE).put(PrefKeys.GAME_ID, "");
        PreferenceHelper.getInstance(PrefKeys.CONFIG_FILE).put(PrefKeys.SIGN, "");

        try {
            Properties properties = new Properties();
            // Reads the properties file from the app assets; a missing file raises IOException,
            // which is handled below.
            try (InputStream in = app.getAssets().open("arksdk/arkconfig.properties")) {
                properties.load(in);
            }

            String gameId = properties.getProperty("ArkGameID");
            String sign = properties.getProperty("ArkSign");
            tiAppKey = properties.getProperty("TiAppKey");

            String rangerAppId = properties.getProperty("RangerAppId");
            String rangerChannel = properties.getProperty("RangerAppChannel");

            // All three keys must be present and non-empty. Otherwise the init listener gets a
            // failure and a RuntimeException aborts the caller, so bad config never returns
            // normally. The Ranger keys are not checked here.
            if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(tiAppKey)) {
                LogUtils.d(ArkConfig.LOG_TAG, "初始化加载配置文件失败，请在配置文件中配置正确的 ArkGameID 、 ArkSign 和 TiAppKey ");
                ArkListenerManager.getInstance().onInitFailed("初始化失败，请重试！");
                throw new RuntimeException("初始化加载配置文件失败，请在配置文件中配置正确的 ArkGameID 、 ArkSign 和 TiAppKey ");
            }

            PreferenceHelper.getInstance(PrefKeys.CONFIG_FILE).put(PrefKeys.GAME_ID, gameId);
            PreferenceHelper.getInstance(PrefKeys.CONFIG_FILE).put(PrefKeys.SIGN, sign);

            LogUtils.d(ArkConfig.LOG_TAG, "初始化加载配置文件成功");

            //启动数据采集
            ActivityTracker.init(application, rangerAppId, rangerChannel);
            // Only reached after validation; every failure path throws instead of returning false.
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.d(ArkConfig.LOG_TAG, "初始化加载配置文件失败---->error：" + e.getMessage());
            throw new RuntimeException("初始化加载配置文件失败---->error：" + e.getMessage());
        }

    }

    /**
     * The MSA callbacks call this once the device id is resolved or has failed. It always closes
     * the loading dialog, but only goes further once msaState is no longer -1. initStarted then
     * makes the permission request and AppInitializer.requestInit happen once, however many times
     * this is called.
     */
    public void onSdkReady() {
        dismissLoading();
        if (msaState != -1) {
            if (initStarted) {
                return;
            }
            initStarted = true;
            requestPermissions();
            AppInitializer.getInstance().requestInit();
        }
    }

    /*************************************************login*************************************/
    public void login() {
        // Auto-login is used only when token, account and password are all cached; if any of them
        // is empty, the login screen is shown instead.
        if (!TextUtils.isEmpty(UserCache.getToken()) &&
                !TextUtils.isEmpty(UserCache.getAccount()) &&
                !TextUtils.isEmpty(UserCache.getPassword())) {
            AppInitializer.getInstance().autoLogin(UserCache.getAccount(), UserCache.getPassword());
        } else {
            AppInitializer.getInstance().showLogin();
        }
    }

    /**
     * 我的游戏账号
     */
    public void openAccountLogin() {
        ArkSdkCore.startActivity(ArkSdkCore.getInstance().getCurrentActivity(), ArkAccountLoginActivity.class);
    }

    /**
     * 登出
     */
    public void logout() {
        // Local credentials and the real-name countdown are cleared before the game is told of the
        // logout. The float button is then hidden and AppInitializer runs its own logout.
        UserCache.clear();
        cancelRealNameTimer();
        ArkListenerManager.getInstance().onLogoutSuccess();
        hideFloatView();
        AppInitializer.getInstance().logout();
    }

    /**
     * 打开用户中心
     */
    public void openUserCenter() {
        // Without a cached phone, the user is sent to the real-name screen with an entrance code
        // instead of to the user center.
        if (TextUtils.isEmpty(UserCache.getPhone())) {
            Toast.makeText(ArkSdkCore.getInstance().getActivity(), "请您绑定手机号，确保游戏信息的存储！", Toast.LENGTH_SHORT).show();
            ArkSdkCore.startActivityWithIntent(ArkSdkCore.getInstance().getActivity(), ArkRealNameActivity.class,
                    new Intent(ArkSdkCore.getInstance().getActivity(), ArkRealNameActivity.class).putExtra("EntranceClass", 10003));
            return;
        } else {
            ArkSdkCore.startActivity(ArkSdkCore.getInstance().getActivity(), ArkUserActivity.class);
        }
    }

    /*************************************************角色上报*************************************/
    public void reportRoleInfo(ArkRoleInfo arkRoleInfo) {
        if (arkRoleInfo == null) {
            LogUtils.e(ArkConfig.LOG_TAG, "角色上报参数为Null");
            return;
        }
        AppInitializer.getInstance().reportRole(arkRoleInfo);
    }
    /*************************************************角色上报*************************************/


    /*************************************************支付*************************************/
    public void pay(ArkPayParam payParam) {
        // Checks run in order and stop at the first failure. A missing token only shows a toast,
        // and a non-positive price or a missing role reports onPayFailed. Incomplete real-name
        // data opens the real-name screen with the payment parameters attached as JSON.
        if (TextUtils.isEmpty(UserCache.getToken())) {
            Toast.makeText(ArkSdkCore.getInstance().getActivity(), "您的登录已过期，请重新登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, a price of 0 fails here, while 1 moves on to the role check.
        if (payParam.getProduct_price() <= 0) {
            //回调 支付异常
            ArkListenerManager.getInstance().onPayFailed("支付失败，支付金额必须大于0");
            return;
        }
        if (payParam.getArkRoleInfo() == null) {
            //回调 支付异常
            ArkListenerManager.getInstance().onPayFailed("支付失败，角色信息不能为空");
            return;
        }
        if (isRealNameRequired()) {
            Toast.makeText(ArkSdkCore.getInstance().getActivity(), "请您绑定手机号，确保游戏信息的存储！", Toast.LENGTH_SHORT).show();
            ArkSdkCore.startActivityWithIntent(ArkSdkCore.getInstance().getActivity(), ArkRealNameActivity.class,
                    new Intent(ArkSdkCore.getInstance().getActivity(), ArkRealNameActivity.class).putExtra("EntranceClass", 10004).
                            putExtra("PayDataJsonName", new Gson().toJson(payParam)));
            return;
        }
        AppInitializer.getInstance().pay(payParam);
    }
    /*************************************************支付*************************************/


    private void requestPermissions() {
        try {
            // Init success is reported on every outcome, whether granted, denied or thrown, so
            // permissions never block initialization; initTracking and onInitSuccess both ignore
            // repeated calls.
            PermissionUtils.permission("android.permission.READ_PHONE_STATE", "android.permission-group.STORAGE")
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            initTracking();
                            ArkListenerManager.getInstance().onInitSuccess();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            initTracking();
                            ArkListenerManager.getInstance().onInitSuccess();
                        }
                    })
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
            initTracking();
            ArkListenerManager.getInstance().onInitSuccess();
        }
    }


    private void initTracking() {
        // Locked on the class so that two callers cannot both pass the flag check and initialize
        // Tracking twice.
        synchronized (ArkSdkManager.class) {
            if (trackingInitialized) {
                return;
            }
            trackingInitialized = true;
            Tracking.initWithKeyAndChannelId(application, tiAppKey, "_default_");
        }
    }


    /**
     * 初始化MSA
     * 系统版本高于 MIN_SDK_VERSION 时获取 oaid，否则直接视为完成
     */
    public void initMsa() {
        // Only devices whose API level is strictly above MIN_SDK_VERSION query the MSA id; with
        // 28, that means API 29 and up. Older devices mark MSA as done here without calling
        // onSdkReady.
        if (Build.VERSION.SDK_INT > ArkConfig.MIN_SDK_VERSION) {
            if (!checkSupplierConfig()) {
                throw new NullPointerException("Msa配置文件supplierconfig.json错误");
            }
            try {
                new MsaHelper(new MsaHelper.MsaCallback() {

                    @Override
                    public void onOaidResult(String oaid) {
                        // An id that is empty or 5 characters or shorter is not stored, but MSA
                        // still counts as done.
                        if (!TextUtils.isEmpty(oaid) && oaid.length() > 5) {
                            DeviceIdStore.oaid = oaid;
                            PreferenceHelper.getInstance(PrefKeys.DEVICE_FILE).put(PrefKeys.OAID, oaid);
                        }
                        // The state must be set before onSdkReady, which does nothing further
                        // while msaState is -1.
                        msaState = 1;
                        ArkSdkManager.getInstance().onSdkReady();
                    }

                    @Override
                    public void onFailed() {
                        msaState = 2;
                        ArkSdkManager.getInstance().onSdkReady();
                    }
                }).getDeviceIds(ArkSdkCore.getInstance().getActivity().getApplicationContext());
            } catch (Exception e) {
                // An exception from the constructor or from getDeviceIds marks MSA as failed.
                msaState = 2;
                e.printStackTrace();
            }
        } else {
            msaState = 1;
        }
    }

    /**
     * Reads supplierconfig.json from assets and walks from supplier through the nested vendor
     * object to appid. It returns false on any read error, JSON error or missing key, and true
     * only when appid equals the literal compared below.
     */
    private boolean checkSupplierConfig() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = ArkSdkCore.getInstance().getActivity().getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("supplierconfig.json")))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    // Line breaks are dropped when the lines are joined; JSON parsing does not
                    // need them.
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        JSONObject json;
        boolean valid = false;
        try {
            json = new JSONObject(stringBuilder.toString());
            json = (JSONObject) json.get("supplier");
            json = (JSONObject) json.get("vivo");
            String appID = (String) json.get("appid");
            if ("YOUR_VIVO_APPID".equals(appID)) {
                valid = true;
            }
        } catch (JSONException e) {
            return false;
        }
        return valid;
    }


    /**
     * 创建初始化加载视图
     */
    private void createLoadingView() {
        // Binds the dialog to the SDK's current activity, so start must run while that activity
        // exists.
        loadingHandler = new LoadingHandler(ArkSdkCore.getInstance().getActivity(), new LoadingCallback() {
            @Override
            public void onCancel() {

            }
        }, "初始化...", false);
    }

    /**
     * 显示加载中...
     */
    private void showLoading() {
        if (loadingHandler != null) {
            loadingHandler.obtainMessage(1).sendToTarget();
        }

    }

    /**
     * 关闭加载中.....
     */
    private void dismissLoading() {
        if (loadingHandler != null) {
            loadingHandler.obtainMessage(2).sendToTarget();
            // Clearing the handler turns later showLoading and dismissLoading calls into no-ops.
            loadingHandler = null;
        }
    }

    //是否需要实名认证
    public boolean isRealNameRequired() {
        // Real-name is required when either the cached phone or the cached ID card is empty; both
        // must be present to pass.
        if (TextUtils.isEmpty(UserCache.getPhone()) || TextUtils.isEmpty(UserCache.getIdCard())) {
            return true;
        }
        return false;
    }


    /****************************************************************定制化背景加载****************************************************************/
    public void setBackground(Activity act, final ImageView imageView) {
        String defUrl;
        String drawableName;

        // Both landscape modes use the horizontal drawable and the landscape URL; Portrait and
        // SensorPortrait use the vertical pair.
        if (orientation == UCOrientation.Landscape || orientation == UCOrientation.SensorLandscape) {
            drawableName = "bg_hor";
            defUrl = ArkConfig.landscapeBgUrl;
        } else {
            drawableName = "bg_ver";
            defUrl = ArkConfig.portraitBgUrl;
        }
        // With an empty URL the bundled drawable is shown directly; otherwise the same drawable id
        // is passed to ImageLoader along with the remote URL.
        if (TextUtils.isEmpty(defUrl)) {
            imageView.setImageResource(ResourceUtils.getDrawableId(act, drawableName));
        } else {
            ImageLoader.getInstance().load(act, defUrl, ResourceUtils.getDrawableId(act, drawableName), imageView);
        }
    }

    public void applyOrientation(Activity act) {
        // Each case requests the orientation only if it differs from the current request, so
        // repeated calls from BaseActivity.onCreate do not set it again. Portrait is also the
        // default branch.
        switch (orientation) {
            case Landscape:
                if (act.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case SensorPortrait:
                if (act.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                break;
            case SensorLandscape:
                if (act.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                break;
            default:
                if (act.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
    }
    /****************************************************************定制化背景加载****************************************************************/


    /********************************************************timer********************************************************/
    public void startRealNameTimer(long intervalTime, boolean status) {
        // When status is true, the real-name screen opens at once and no timer starts.
        if (status) {
            showRealNameEntrance();
            return;
        }
        // Only one countdown runs at a time; a call made while one is pending is ignored until
        // cancelRealNameTimer clears it.
        if (timer != null) {
            return;
        }
        // Using intervalTime for both the duration and the tick interval means the timer does its
        // work only in onFinish, once intervalTime has passed.
        timer = new CountDownTimer(intervalTime, intervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The timer clears itself first and then rechecks real-name status, so a user who
                // completed real-name during the wait is not interrupted.
                cancelRealNameTimer();
                if (isRealNameRequired()) {
                    showRealNameEntrance();
                }
            }
        };
        timer.start();
    }

    public void cancelRealNameTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showRealNameEntrance() {
        ArkSdkCore.startActivityWithIntent(ArkSdkCore.getInstance().getActivity(), ArkRealNameActivity.class,
                new Intent(ArkSdkCore.getInstance().getActivity(), ArkRealNameActivity.class).putExtra("EntranceClass", 10005));
        // The game is told of forced authentication every time this entrance is opened.
        ArkListenerManager.getInstance().onForceAuthentication();
    }
    /********************************************************timer********************************************************/

    /********************************************************浮标********************************************************/
    private void initFloatView() {
        // Tapping the float button opens the user center, which redirects to real-name entry when
        // no phone is cached.
        AttachViewController.getInstance().setOnFloatViewListener(new OnFloatViewListener() {
            @Override
            public void onClick() {
                openUserCenter();
            }
        });
    }

    public void showFloatView() {
        AttachViewController.getInstance().showFloatView();
    }

    public void hideFloatView() {
        AttachViewController.getInstance().hideFloatView();
    }

    public void destroyFloatView() {
        AttachViewController.getInstance().cleanUpBeforeDestroy();
    }

    /**
     * 登录成功: 显示浮标, 需要实名认证的用户开始倒计时
     * (初始化下发的 realNameStatus 为 200 时一小时后强制实名, 否则立即打开实名认证)
     */
    public void afterLogin() {
        ArkConfig.loginStatus = 1;
        showFloatView();
        if (isRealNameRequired()) {
            // For example, with the default realNameStatus of 0 the status argument is true, so
            // the real-name screen opens at once. With 200 it is false, and a 3,600,000 ms
            // countdown starts unless one is already pending.
            startRealNameTimer(ArkConfig.ONE_HOUR_MILLIS, ArkConfig.realNameStatus != 200);
        }
    }

    /**
     * 销毁: 移除浮标, 停止实名认证倒计时
     */
    public void destroy() {
        destroyFloatView();
        cancelRealNameTimer();
    }
    /********************************************************浮标********************************************************/


}
