/*
 * Base screen for the SDK's activities. onCreate applies the orientation held by ArkSdkManager,
 * hides the navigation bar and inflates the layout that the subclass returns from getRootView. It
 * then passes any intent extras to getBundleExtras before initView and bindEventListener run, so
 * subclasses can read extras while building their views.
 */
package com.sdk.arksdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.BarUtils;
import com.sdk.arksdk.core.ArkSdkManager;
import com.sdk.arksdk.utils.NotProguard;

@NotProguard
public abstract class BaseActivity extends Activity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArkSdkManager.getInstance().applyOrientation(this);
        BarUtils.setNavBarVisibility(this, false);
        setContentView(getRootView());
        mContext = this;
        Bundle bundleExtras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so getBundleExtras is only
        // ever called with a non-null bundle.
        if(bundleExtras!=null){
            getBundleExtras(bundleExtras);
        }
        initView();
        bindEventListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取 intent 传入的数据
     * @param bundle
     */
    protected void getBundleExtras(Bundle bundle) {
    }

    /**
     * 获得界面布局
     *
     * @return 界面布局R.layout
     */
    protected abstract int getRootView();


    /**
     * 初始化控件及事件
     */
    protected abstract void initView();

    /**
     * 绑定事件监听器
     */
    protected void bindEventListener(){}

}
