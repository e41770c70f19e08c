package com.sdk.arksdk.listener;

import com.sdk.arksdk.utils.NotProguard;

/**
 * @Description: SDK初始化回调
 */
@NotProguard
public interface ArkInitListener {

    /**
     * 接口描述： 初始化完成回调
     */
    void initSuccess();

    /**
     * 接口描述：初始化失败回调
     */
    void initFailed(String msg);

}
