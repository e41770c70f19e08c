/*
 * User centre screen that shows the cached account and opens the account login screen to switch
 * accounts. Like the real-name screen, it publishes itself through a static currentInstance while
 * it is alive.
 */
package com.sdk.arksdk.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.sdk.arksdk.ArkSdkCore;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.utils.ResourceUtils;
import com.sdk.arksdk.utils.storage.UserCache;

/**
 * @Description: 用户中心: 当前账号和切换账号
 */
public class ArkUserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initView and cleared in onDestroy, so other code can reach the open screen.
     */
    public static ArkUserActivity currentInstance;

    private View backView;
    private View switchButton;

    @Override
    protected int getRootView() {
        return ResourceUtils.getLayoutId(this, "ark_activity_user");
    }

    @Override
    protected void initView() {
        currentInstance = this;
        backView = findViewById(ResourceUtils.getId(mContext, "ark_iv_back"));
        switchButton = findViewById(ResourceUtils.getId(mContext, "ark_btn_switch"));
        TextView accountView = findViewById(ResourceUtils.getId(mContext, "ark_tv_account"));
        // The text is fixed when the screen is built and shows the account cached at that moment.
        accountView.setText("当前账号：" + UserCache.getAccount());
    }

    @Override
    protected void bindEventListener() {
        backView.setOnClickListener(this);
        switchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getId(this, "ark_iv_back")) {
            finish();
        } else if (id == ResourceUtils.getId(this, "ark_btn_switch")) {
            // 登录成功后登录界面会关闭本界面
            ArkSdkCore.startActivity(this, ArkAccountLoginActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentInstance = null;
    }
}
