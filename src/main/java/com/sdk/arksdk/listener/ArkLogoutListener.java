package com.sdk.arksdk.listener;

import com.sdk.arksdk.utils.NotProguard;

/**
 * @Desc: 登出监听
 */
@NotProguard
public interface ArkLogoutListener {
    /**
     * 接口描述：登出成功
     */
    void logoutSuccess();
    /**
     * 接口描述：登出失败
     */
    void logoutError(String errMsg);
}
