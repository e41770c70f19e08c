/*
 * Runs the phone-number login screen: the user requests an SMS code, then signs in with the number
 * and code. Both actions validate the input first. They then build a parameter map, pass its JSON
 * through Encryptor as the sign, read the game id from preferences and send the request through
 * HttpRequestExecutor. A boolean flag blocks a second request while one is in flight. A successful
 * code request starts a 60-second countdown on the get-code button. A successful login stores the
 * user, notifies the login listeners and closes the real-name and user screens; with entrance code
 * 10004 it also continues the payment passed in as JSON.
 */
package com.sdk.arksdk.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.bean.ArkLoginCodeEnum;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.core.AppInitializer;
import com.sdk.arksdk.core.ArkListenerManager;
import com.sdk.arksdk.core.ArkSdkManager;
import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;
import com.sdk.arksdk.entity.ArkSendCodeEntity;
import com.sdk.arksdk.http.api.HttpError;
import com.sdk.arksdk.http.api.HttpResponseListener;
import com.sdk.arksdk.http.api.HttpResultCallback;
import com.sdk.arksdk.http.api.ArkApiFactory;
import com.sdk.arksdk.http.HttpRequestExecutor;
import com.sdk.arksdk.utils.AppContextHolder;
import com.sdk.arksdk.utils.Encryptor;
import com.sdk.arksdk.utils.ResourceUtils;
import com.sdk.arksdk.utils.storage.PrefKeys;
import com.sdk.arksdk.utils.storage.PreferenceHelper;
import com.sdk.arksdk.utils.storage.UserCache;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 账号登录界面
 */
public class ArkAccountLoginActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView getCodeView;
    private TextView qqView;
    private View loginButton;

    // 入口标识，10004 时登录成功后继续支付
    private int entranceCode = 0;
    /**
     * Read only when entranceCode is 10004; Gson turns a null value into a null ArkPayParam, which
     * the login callback reports as a pay failure.
     */
    private String payDataJson = "";

    /**
     * Bundle.getInt returns 0 when "EntranceClass" is absent, so a caller passing no entrance code
     * gets a plain login with no payment afterwards; getString returns null for a missing pay key.
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        entranceCode = bundle.getInt("EntranceClass");
        payDataJson = bundle.getString("PayDataJsonName");
    }

    @Override
    protected int getRootView() {
        // Layout and view ids are resolved by name at run time through ResourceUtils, so the
        // strings used here must match the resource names in the layout.
        return ResourceUtils.getLayoutId(this, "ark_activity_account_login");
    }

    @Override
    protected void initView() {

        backView = findViewById(ResourceUtils.getId(mContext, "ark_iv_back"));
        loginButton = findViewById(ResourceUtils.getId(mContext, "ark_btn_login"));

        mobileEdit = findViewById(ResourceUtils.getId(mContext, "ark_edit_mobile"));
        codeEdit = findViewById(ResourceUtils.getId(mContext, "ark_edit_code"));

        getCodeView = findViewById(ResourceUtils.getId(mContext, "ark_tv_get_code"));
        qqView = findViewById(ResourceUtils.getId(mContext, "ark_tv_qq"));

        ImageView background = findViewById(ResourceUtils.getId(this, "ark_iv_bg"));
        ArkSdkManager.getInstance().setBackground(this, background);

        setQqText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer touch the button once the screen is gone.
        countDownTimer.cancel();
    }

    private void setQqText() {
        qqView.setText(UserCache.getQq());
    }

    @Override
    protected void bindEventListener() {
        backView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch validates input and returns early with a toast rather than sending a
        // request.
        int id = v.getId();
        if (id == ResourceUtils.getId(this, "ark_iv_back")) {
            finish();
        } else if (id == ResourceUtils.getId(this, "ark_btn_login")) {
            String mobile = mobileEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            // A valid number is exactly 11 characters starting with "1": "13800000000" passes,
            // while "1380000000" (10 characters) or "23800000000" are rejected.
            if (StringUtils.isEmpty(mobile) || mobile.length() != 11 || !mobile.startsWith("1")) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The code needs at least 4 characters after trimming: "123" is rejected, "1234" and
            // "123456" pass.
            if (StringUtils.isEmpty(code) || code.length() < 4) {
                Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            login(mobile, code);
        } else if (id == ResourceUtils.getId(this, "ark_tv_get_code")) {
            String mobile = mobileEdit.getText().toString().trim();
            if (StringUtils.isEmpty(mobile) || mobile.length() != 11 || !mobile.startsWith("1")) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Asking for a code for the number already stored as the current account is refused
            // with a toast.
            if (mobile.equals(UserCache.getAccount())) {
                Toast.makeText(this, "当前账号正在登陆中，请勿重复操作！", Toast.LENGTH_SHORT).show();
                return;
            }
            sendCode(mobile);
        }
    }

    @Override
    public void finish() {
        if (!isFinishing()) {
            super.finish();
        }
    }

    private boolean isLoggingIn = false;

    /**
     * 登录
     *
     * @param mobile 手机号码
     * @param code   验证码
     */
    private void login(String mobile, String code) {
        // Set before the request and cleared in both callbacks, so repeated taps while a login
        // request is outstanding send nothing.
        if (isLoggingIn)
            return;
        isLoggingIn = true;
        Map<String, String> params = new HashMap<>();
        params.put("userPhone", mobile);
        params.put("code", code);
        // The sign is built from the JSON of this map, and the request arguments are read back out
        // of the same map, so the signed and sent values are identical.
        String sign = Encryptor.encrypt(AppContextHolder.toJson(params));
        String gameId = PreferenceHelper.getInstance(PrefKeys.SP_NAME).getString(PrefKeys.GAME_ID);
        HttpRequestExecutor.getInstance().execute(ArkApiFactory.getInstance().phoneLogin(gameId, sign, params.get("userPhone"), params.get("code")),
                new HttpResultCallback<ArkLoginUserInfoEntity>(new HttpResponseListener<ArkLoginUserInfoEntity>() {
                    @Override
                    public void onSuccess(ArkLoginUserInfoEntity arkLoginUserInfoEntity) {
                        isLoggingIn = false;
                        // The new user is written to UserCache before the account-switch hook, the
                        // listener notification and afterLogin run.
                        UserCache.saveUserInfo(arkLoginUserInfoEntity);

                        // 切换账号成功，执行初始化特殊的逻辑
                        AppInitializer.getInstance().onAccountSwitched();

                        LogUtils.d(ArkConfig.LOG_TAG, "登录成功");
                        // Listeners get the entity as JSON together with the
                        // UserSwitchAccountLogin code, which this screen reports for every
                        // successful login.
                        ArkListenerManager.getInstance().onLoginSuccess(AppContextHolder.toJson(arkLoginUserInfoEntity), ArkLoginCodeEnum.UserSwitchAccountLogin.getCode());

                        ArkSdkManager.getInstance().afterLogin();

                        // 关闭实名认证界面
                        if (ArkRealNameActivity.currentInstance != null)
                            ArkRealNameActivity.currentInstance.finish();

                        // 支付
                        if (entranceCode == 10004) {
                            // Continues the payment passed in at launch: the JSON becomes an
                            // ArkPayParam for AppInitializer.pay, and if parsing yields null the
                            // pay listeners get a failure instead.
                            ArkPayParam arkPayParam = new Gson().fromJson(payDataJson, ArkPayParam.class);
                            if (arkPayParam == null)
                                ArkListenerManager.getInstance().onPayFailed("支付失败");
                            else
                                AppInitializer.getInstance().pay(arkPayParam);
                        }

                        // 关闭我的界面
                        if (ArkUserActivity.currentInstance != null)
                            ArkUserActivity.currentInstance.finish();

                        // 关闭当前登录界面
                        ArkAccountLoginActivity.this.finish();

                    }

                    @Override
                    public void onError(HttpError arkError) {
                        // Only the guard is reset on error; the screen stays open for another
                        // attempt.
                        isLoggingIn = false;
                    }

                }, mContext, false)
        );
    }

    private boolean isSendingCode = false;
    /**
     * Counts 60 000 ms in 1 000 ms steps; the label shows whole seconds by integer division, e.g.
     * 42 700 ms shows "42s", and the button stays disabled until onFinish restores it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // getCodeView is null until initView runs, hence the checks in both callbacks.
            if (getCodeView != null) {
                getCodeView.setEnabled(false);
                getCodeView.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            if (getCodeView != null) {
                getCodeView.setEnabled(true);
                getCodeView.setText("获取验证码");
            }
        }
    };

    /**
     * 发送验证码
     *
     * @param mobile 手机号码
     */
    private void sendCode(String mobile) {
        if (isSendingCode)
            return;
        isSendingCode = true;
        // Clears any earlier code so an old one is not submitted after the new request.
        codeEdit.setText("");
        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        // Type "4" is what this screen sends for a code request; the binding screen sends "3".
        params.put("type", "4");
        String sign = Encryptor.encrypt(AppContextHolder.toJson(params));
        String gameId = PreferenceHelper.getInstance(PrefKeys.SP_NAME).getString(PrefKeys.GAME_ID);
        HttpRequestExecutor.getInstance().execute(ArkApiFactory.getInstance().sendCode(gameId, sign, params.get("phone"), params.get("type")),
                new HttpResultCallback<ArkSendCodeEntity>(new HttpResponseListener<ArkSendCodeEntity>() {
                    @Override
                    public void onSuccess(ArkSendCodeEntity success) {
                        Toast.makeText(ArkAccountLoginActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        isSendingCode = false;
                        // Cancels any running countdown before starting a fresh one, so each
                        // successful request restarts the count from 60 seconds.
                        resetGetCodeButton();
                        countDownTimer.start();
                    }

                    @Override
                    public void onError(HttpError arkError) {
                        isSendingCode = false;
                    }

                }, mContext, false)
        );
    }

    /**
     * 重置验证码按钮状态
     */
    protected void resetGetCodeButton() {
        // Re-enables the button and resets its label; it runs just before countDownTimer.start,
        // whose first tick disables the button again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (getCodeView != null) {
            getCodeView.setEnabled(true);
            getCodeView.setText("获取验证码");
        }
    }
}
