/*
 * Runs the bind-phone screen for the current user: the user requests an SMS code of type "3", then
 * submits the number and code to bindPhone. As on the login screen, each request is signed by
 * passing the JSON of its parameter map through Encryptor. Each also uses the game id from
 * preferences and is guarded by a flag while in flight. A successful code request starts a
 * 60-second countdown. A successful bind stores the returned username, opens the real-name screen
 * and closes this one. A link opens the phone login screen, and currentInstance lets other screens
 * reach the live instance.
 */
package com.sdk.arksdk.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.sdk.arksdk.ArkSdkCore;
import com.sdk.arksdk.base.BaseActivity;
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
 * @Description: 绑定手机号码界面
 */
public class ArkBindingMobileActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView getCodeView;
    private TextView qqView;
    private View loginLinkView;
    private View bindButton;

    /**
     * Holds the instance whose initView ran most recently; onDestroy of any instance sets it back
     * to null.
     */
    public static ArkBindingMobileActivity currentInstance;

    @Override
    protected int getRootView() {
        return ResourceUtils.getLayoutId(this, "ark_activity_binding_mobile");
    }

    @Override
    protected void initView() {
        currentInstance = this;

        backView = findViewById(ResourceUtils.getId(mContext, "ark_iv_back"));
        bindButton = findViewById(ResourceUtils.getId(mContext, "ark_btn_binding"));

        mobileEdit = findViewById(ResourceUtils.getId(mContext, "ark_edit_mobile"));
        codeEdit = findViewById(ResourceUtils.getId(mContext, "ark_edit_code"));

        getCodeView = findViewById(ResourceUtils.getId(mContext, "ark_tv_get_code"));

        qqView = findViewById(ResourceUtils.getId(mContext, "ark_tv_qq"));
        // The id name starts with "arl", and onClick compares against the same string, so both
        // must change together.
        loginLinkView = findViewById(ResourceUtils.getId(mContext, "arl_ll_login"));

        setQqText();
    }

    private void setQqText() {
        qqView.setText(UserCache.getQq());
    }

    @Override
    protected void bindEventListener() {
        backView.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        loginLinkView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getId(this, "ark_iv_back")) {
            finish();
        } else if (id == ResourceUtils.getId(this, "ark_btn_binding")) {
            String mobile = mobileEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            // Same number rule as the login screen: exactly 11 characters starting with "1", e.g.
            // "13800000000".
            if (StringUtils.isEmpty(mobile) || mobile.length() != 11 || !mobile.startsWith("1")) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringUtils.isEmpty(code) || code.length() < 4) {
                Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            bindMobile(mobile, code);
        } else if (id == ResourceUtils.getId(this, "ark_tv_get_code")) {
            // Unlike the login screen, no check against the current account is made before sending
            // the code.
            String mobile = mobileEdit.getText().toString().trim();
            if (StringUtils.isEmpty(mobile) || mobile.length() != 11 || !mobile.startsWith("1")) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            sendCode(mobile);
        } else if (id == ResourceUtils.getId(this, "arl_ll_login")) {
            // Opens the phone login screen on top of this one; this screen is not closed here.
            ArkSdkCore.startActivity(this, ArkAccountLoginActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown and drops the static reference so it no longer points at a
        // destroyed screen.
        countDownTimer.cancel();
        currentInstance = null;
    }

    @Override
    public void finish() {
        if (!isFinishing()) {
            super.finish();
        }
    }

    private boolean isBinding = false;

    /**
     * 绑定手机号码
     *
     * @param mobile 手机号码
     * @param code   验证码
     */
    private void bindMobile(String mobile, String code) {
        // Set before the request and cleared in both callbacks, so taps on the bind button during
        // a pending request send nothing.
        if (isBinding) {
            return;
        }
        isBinding = true;
        Map<String, String> params = new HashMap<>();
        // user_id and user_type come from the cached login. email, identity_card and real_name are
        // sent empty and type is "3", and all of them are part of the signed JSON.
        params.put("user_id", UserCache.getUserId());
        params.put("user_type", UserCache.getUserType());
        params.put("phone", mobile);
        params.put("code", code);
        params.put("email", "");
        params.put("type", "3");
        params.put("identity_card", "");
        params.put("real_name", "");
        // Arguments are read back from the map that was serialized for the sign, so the signed and
        // sent values match.
        String sign = Encryptor.encrypt(AppContextHolder.toJson(params));
        String gameId = PreferenceHelper.getInstance(PrefKeys.SP_NAME).getString(PrefKeys.GAME_ID);
        HttpRequestExecutor.getInstance().execute(
                ArkApiFactory.getInstance().bindPhone(gameId, sign, params.get("user_id"), params.get("user_type"),
                        params.get("phone"), params.get("code"), params.get("email"), params.get("type"),
                        params.get("identity_card"), params.get("real_name")),
                new HttpResultCallback<ArkLoginUserInfoEntity>(new HttpResponseListener<ArkLoginUserInfoEntity>() {
                    @Override
                    public void onSuccess(ArkLoginUserInfoEntity arkLoginUserInfoEntity) {
                        isBinding = false;
                        // The returned username is stored under both the ACCOUNT and USERNAME
                        // preference keys.
                        PreferenceHelper.getInstance(PrefKeys.SP_NAME).put(PrefKeys.ACCOUNT, arkLoginUserInfoEntity.getUsername());
                        PreferenceHelper.getInstance(PrefKeys.SP_NAME).put(PrefKeys.USERNAME, arkLoginUserInfoEntity.getUsername());
                        // The real-name screen is started before this one finishes.
                        ArkSdkCore.startActivity(ArkBindingMobileActivity.this, ArkRealNameActivity.class);
                        finish();
                    }

                    @Override
                    public void onError(HttpError arkError) {
                        isBinding = false;
                    }

                }, mContext)
        );
    }

    private boolean isSendingCode = false;

    /**
     * 发送验证码
     *
     * @param mobile 手机号码
     */
    private void sendCode(String mobile) {
        if (isSendingCode) {
            return;
        }
        isSendingCode = true;
        // Clears any earlier code so an old one is not submitted after the new request.
        codeEdit.setText("");
        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("type", "3");
        String sign = Encryptor.encrypt(AppContextHolder.toJson(params));
        String gameId = PreferenceHelper.getInstance(PrefKeys.SP_NAME).getString(PrefKeys.GAME_ID);
        HttpRequestExecutor.getInstance().execute(ArkApiFactory.getInstance().sendCode(gameId, sign, params.get("phone"), params.get("type")),
                new HttpResultCallback<ArkSendCodeEntity>(new HttpResponseListener<ArkSendCodeEntity>() {
                    @Override
                    public void onSuccess(ArkSendCodeEntity success) {
                        Toast.makeText(ArkBindingMobileActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        isSendingCode = false;
                        // Cancels a running countdown first, so start below always counts from 60
                        // seconds again.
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
     * Same countdown as the login screen: whole seconds by integer division, e.g. 9 900 ms shows
     * "9s", with the button disabled until onFinish.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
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
     * 重置验证码按钮状态
     */
    protected void resetGetCodeButton() {
        // Cancels the countdown and re-enables the button with its default label; the next start
        // disables it again on the first tick.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (getCodeView != null) {
            getCodeView.setEnabled(true);
            getCodeView.setText("获取验证码");
        }
    }

}
