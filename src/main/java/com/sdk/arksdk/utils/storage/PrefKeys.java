/*
 * Names the SharedPreferences files and keys used by the storage helpers: configuration and the
 * current user share one file, device data lives in another.
 */
package com.sdk.arksdk.utils.storage;

/**
 * SharedPreferences 文件名和键名
 */
public class PrefKeys {
    /** SDK 数据文件: 配置(游戏ID、签名、客服QQ)和当前用户 */
    public static final String SP_NAME = "ark_sdk";
    /** loadConfig 写入的配置与界面读取的配置在同一个文件 */
    public static final String CONFIG_FILE = SP_NAME;
    /** 设备信息文件 */
    public static final String DEVICE_FILE = "ark_device";

    /**
     * Configuration keys; UserCache.clear leaves these in place, so the game ID and sign key
     * outlive a logout.
     */
    public static final String GAME_ID = "game_id";
    public static final String SIGN = "sign";
    public static final String QQ = "qq";
    public static final String OAID = "oaid";

    /**
     * User keys written by UserCache.saveUserInfo and removed together by UserCache.clear; a new
     * user key has to be added to both or it survives clearing.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_TYPE = "user_type";
    public static final String ACCOUNT = "account";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String TOKEN = "token";
    public static final String PHONE = "phone";
    public static final String ID_CARD = "id_card";
}
