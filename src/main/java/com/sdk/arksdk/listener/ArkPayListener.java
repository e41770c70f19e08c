package com.sdk.arksdk.listener;

import com.sdk.arksdk.utils.NotProguard;

/**
 * @Desc: 支付监听
 */
@NotProguard
public interface ArkPayListener {

    /**
     * 接口描述：支付成功
     */
     void paySuccess();

    /**
     * 接口描述：支付失败
     */
    void payFailed(String desc);
}
