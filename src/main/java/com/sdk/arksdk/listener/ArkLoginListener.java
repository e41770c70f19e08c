package com.sdk.arksdk.listener;

import com.sdk.arksdk.entity.ArkLoginUserInfo;
import com.sdk.arksdk.utils.NotProguard;

/**
 * @Desc: 登陆监听
 */
@NotProguard
public interface ArkLoginListener {

    /**
     * @param info
     * 接口描述：登陆成功
     */
    void loginSuccess(ArkLoginUserInfo info,int loginCode);

    /**
     * 接口描述：登陆失败
     */
    void loginError(String errMsg,int loginCode);

}
