/*
 * Codes for how the player logged in, sent to the game with each login result; getCode gives the
 * int the listener receives, 1 or 2.
 */
package com.sdk.arksdk.bean;

import com.sdk.arksdk.utils.NotProguard;

/**
 * 登录方式, 随登录结果回调给游戏
 */
@NotProguard
public enum ArkLoginCodeEnum {
    UserAutoLogin(1),//缓存账号自动登录
    UserSwitchAccountLogin(2);//登录界面登录(含切换账号)

    private final int code;

    ArkLoginCodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
