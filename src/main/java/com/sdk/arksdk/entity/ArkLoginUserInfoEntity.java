/*
 * Shape of the user object the server returns from the login and binding calls. Gson fills the
 * fields by name, so each field name must match its response key, for example user_type. It holds
 * more than ArkLoginUserInfo, including password, phone and identity card.
 */
package com.sdk.arksdk.entity;

/**
 * 服务端返回的用户信息
 */
public class ArkLoginUserInfoEntity {
    private String id;
    private String user_type;
    private String username;
    private String password;
    private String token;
    private String phone;
    private String identity_card;

    public String getId() {
        return id;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdentity_card() {
        return identity_card;
    }
}
