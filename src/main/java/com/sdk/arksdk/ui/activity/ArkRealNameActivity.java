/*
 * Real-name verification screen. The player enters a name and ID card number, and submit sends
 * them with the cached user id, type and phone to the bindPhone endpoint. On success the returned
 * user replaces the cached one, the real-name countdown stops and the game's authentication
 * listener fires. When the screen was opened from pay entrance 10004, the order saved in the
 * extras is placed again before the screen closes. isSubmitting blocks a second request until the
 * first is answered, and currentInstance exposes the live screen until onDestroy.
 */
package com.sdk.arksdk.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sdk.arksdk.ArkSdkCore;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.core.AppInitializer;
import com.sdk.arksdk.core.ArkListenerManager;
import com.sdk.arksdk.core.ArkSdkManager;
import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;
import com.sdk.arksdk.http.HttpRequestExecutor;
import com.sdk.arksdk.http.api.ArkApiFactory;
import com.sdk.arksdk.http.api.HttpError;
import com.sdk.arksdk.http.api.HttpResponseListener;
import com.sdk.arksdk.http.api.HttpResultCallback;
import com.sdk.arksdk.utils.AppContextHolder;
import com.sdk.arksdk.utils.Encryptor;
import com.sdk.arksdk.utils.ResourceUtils;
import com.sdk.arksdk.utils.storage.PrefKeys;
import com.sdk.arksdk.utils.storage.PreferenceHelper;
import com.sdk.arksdk.utils.storage.UserCache;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 实名认证界面
 * EntranceClass: 10003 用户中心, 10004 支付(认证后继续支付), 10005 强制实名认证
 */
public class ArkRealNameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initView and cleared in onDestroy, so it is non-null only while a screen exists.
     */
    public static ArkRealNameActivity currentInstance;

    private View backView;
    private EditText nameEdit;
    private EditText idCardEdit;
    private View submitButton;
    private View bindingView;

    /**
     * Stays 0 when the extra is missing, which matches no entrance case below.
     */
    private int entranceCode = 0;
    /**
     * Holds an ArkPayParam serialised as JSON and is read only for entrance 10004.
     */
    private String payDataJson = "";
    private boolean isSubmitting = false;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        entranceCode = bundle.getInt("EntranceClass");
        // getString returns null when the extra is absent, which replaces the empty-string
        // default.
        payDataJson = bundle.getString("PayDataJsonName");
    }

    @Override
    protected int getRootView() {
        return ResourceUtils.getLayoutId(this, "ark_activity_real_name");
    }

    @Override
    protected void initView() {
        currentInstance = this;
        backView = findViewById(ResourceUtils.getId(mContext, "ark_iv_back"));
        nameEdit = findViewById(ResourceUtils.getId(mContext, "ark_edit_name"));
        idCardEdit = findViewById(ResourceUtils.getId(mContext, "ark_edit_id_card"));
        submitButton = findViewById(ResourceUtils.getId(mContext, "ark_btn_submit"));
        bindingView = findViewById(ResourceUtils.getId(mContext, "ark_tv_binding"));
        // 未绑定手机号时提供绑定入口
        bindingView.setVisibility(TextUtils.isEmpty(UserCache.getPhone()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindEventListener() {
        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        bindingView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View ids are looked up by name through ResourceUtils, so each branch compares against
        // the id for the same name used in initView.
        if (id == ResourceUtils.getId(this, "ark_iv_back")) {
            finish();
        } else if (id == ResourceUtils.getId(this, "ark_tv_binding")) {
            // Opens phone binding and closes this screen, so returning from binding does not come
            // back here.
            ArkSdkCore.startActivity(this, ArkBindingMobileActivity.class);
            finish();
        } else if (id == ResourceUtils.getId(this, "ark_btn_submit")) {
            String name = nameEdit.getText().toString().trim();
            String idCard = idCardEdit.getText().toString().trim();
            // Both fields are trimmed first, so input of only spaces counts as empty and no
            // request is sent.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                Toast.makeText(this, "请输入真实姓名和身份证号码", Toast.LENGTH_SHORT).show();
                return;
            }
            submit(name, idCard);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentInstance = null;
    }

    /**
     * 提交实名信息
     */
    private void submit(String name, String idCard) {
        // Guards against double taps: the flag is cleared only in the response callbacks, so a tap
        // while waiting is ignored.
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserCache.getUserId());
        params.put("user_type", UserCache.getUserType());
        // 手机号不变, 不需要验证码
        params.put("phone", UserCache.getPhone());
        // code, email and type are sent as empty strings, and the signature covers those same
        // empty values.
        params.put("code", "");
        params.put("email", "");
        params.put("type", "");
        params.put("identity_card", idCard);
        params.put("real_name", name);
        // The signature and game id are built the same way as AppInitializer's sign and gameId
        // helpers, over the full map.
        String sign = Encryptor.encrypt(AppContextHolder.toJson(params));
        String gameId = PreferenceHelper.getInstance(PrefKeys.SP_NAME).getString(PrefKeys.GAME_ID);
        // Uses the two-argument HttpResultCallback, so the loading dialog is shown with this
        // activity as its owner.
        HttpRequestExecutor.getInstance().execute(
                ArkApiFactory.getInstance().bindPhone(gameId, sign, params.get("user_id"), params.get("user_type"),
                        params.get("phone"), params.get("code"), params.get("email"), params.get("type"),
                        params.get("identity_card"), params.get("real_name")),
                new HttpResultCallback<ArkLoginUserInfoEntity>(new HttpResponseListener<ArkLoginUserInfoEntity>() {
                    @Override
                    public void onSuccess(ArkLoginUserInfoEntity user) {
                        isSubmitting = false;
                        // Steps run in order: cache the updated user, stop the countdown, notify
                        // the game, then resume payment, so the pay request reads the user id just
                        // saved.
                        UserCache.saveUserInfo(user);
                        ArkSdkManager.getInstance().cancelRealNameTimer();
                        ArkListenerManager.getInstance().onAuthSuccess();
                        if (entranceCode == 10004) {
                            // For example, payDataJson {"product_price":6,...} is rebuilt into an
                            // ArkPayParam and sent as price "6"; the pay requests use the activity
                            // from ArkSdkCore for their dialog and toasts.
                            AppInitializer.getInstance().pay(new Gson().fromJson(payDataJson, ArkPayParam.class));
                        }
                        finish();
                    }

                    @Override
                    public void onError(HttpError error) {
                        // HttpResultCallback has already shown the failure toast; here only the
                        // guard is released so the player can retry.
                        isSubmitting = false;
                    }
                }, mContext));
    }
}
