/*
 * Stores and reads the logged-in user in the SDK preference file, through a fresh PreferenceHelper
 * on each call. saveUserInfo writes every user field at once, clear removes exactly those fields
 * while keeping configuration and the value under PrefKeys.QQ, and the getters read single fields
 * back.
 */
package com.sdk.arksdk.utils.storage;

import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;

/**
 * 当前登录用户的本地缓存
 */
public class UserCache {

    private static PreferenceHelper preferences() {
        return PreferenceHelper.getInstance(PrefKeys.SP_NAME);
    }

    public static void saveUserInfo(ArkLoginUserInfoEntity user) {
        PreferenceHelper preferences = preferences();
        preferences.put(PrefKeys.USER_ID, user.getId());
        preferences.put(PrefKeys.USER_TYPE, user.getUser_type());
        // ACCOUNT and USERNAME both receive the username, so getAccount returns the username.
        preferences.put(PrefKeys.ACCOUNT, user.getUsername());
        preferences.put(PrefKeys.USERNAME, user.getUsername());
        preferences.put(PrefKeys.PASSWORD, user.getPassword());
        preferences.put(PrefKeys.TOKEN, user.getToken());
        preferences.put(PrefKeys.PHONE, user.getPhone());
        preferences.put(PrefKeys.ID_CARD, user.getIdentity_card());
    }

    /**
     * 清除用户数据, 保留游戏配置
     */
    public static void clear() {
        // This list must match the keys written in saveUserInfo; a key left out here would remain
        // after clearing.
        preferences().remove(PrefKeys.USER_ID, PrefKeys.USER_TYPE, PrefKeys.ACCOUNT, PrefKeys.USERNAME,
                PrefKeys.PASSWORD, PrefKeys.TOKEN, PrefKeys.PHONE, PrefKeys.ID_CARD);
    }

    public static void saveQq(String qq) {
        preferences().put(PrefKeys.QQ, qq);
    }

    /**
     * Each getter returns an empty string when nothing is stored, for example after clear.
     */
    public static String getQq() {
        return preferences().getString(PrefKeys.QQ);
    }

    public static String getUserId() {
        return preferences().getString(PrefKeys.USER_ID);
    }

    public static String getUserType() {
        return preferences().getString(PrefKeys.USER_TYPE);
    }

    public static String getAccount() {
        return preferences().getString(PrefKeys.ACCOUNT);
    }

    public static String getPassword() {
        return preferences().getString(PrefKeys.PASSWORD);
    }

    public static String getToken() {
        return preferences().getString(PrefKeys.TOKEN);
    }

    public static String getPhone() {
        return preferences().getString(PrefKeys.PHONE);
    }

    public static String getIdCard() {
        return preferences().getString(PrefKeys.ID_CARD);
    }
}
