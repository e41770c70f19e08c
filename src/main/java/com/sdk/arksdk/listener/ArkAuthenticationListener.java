package com.sdk.arksdk.listener;

import com.sdk.arksdk.utils.NotProguard;

/**
 * @Desc: 实名认证监听
 */
@NotProguard
public interface ArkAuthenticationListener {

    /**
     * 接口描述:实名认证成功以后，调用该接口
     */
    void authenticationSuccess();

    /**
     * 接口描述:进行强制实名认证
     */
    void forceAuthentication();

}
