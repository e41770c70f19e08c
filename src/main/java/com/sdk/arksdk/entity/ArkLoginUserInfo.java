/*
 * User data the game receives on login: id, username and token, exposed through getters only, with
 * no setters.
 */
package com.sdk.arksdk.entity;

import com.sdk.arksdk.utils.NotProguard;

/**
 * 登录成功后返回给游戏的用户信息
 */
@NotProguard
public class ArkLoginUserInfo {
    private String id;
    private String username;
    private String token;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
