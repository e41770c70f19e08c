/*
 * Signs a request as the lowercase MD5 hex of the JSON with the key stored under PrefKeys.SIGN
 * appended after it.
 */
package com.sdk.arksdk.utils;

import com.blankj.utilcode.util.EncryptUtils;
import com.sdk.arksdk.utils.storage.PrefKeys;
import com.sdk.arksdk.utils.storage.PreferenceHelper;

/**
 * 请求签名
 */
public class Encryptor {

    /**
     * @param json 请求参数的JSON
     * @return 参数JSON拼接配置的 ArkSign 后的MD5(小写)
     */
    public static String encrypt(String json) {
        // A new PreferenceHelper is built on every call, so the key is read fresh and a changed
        // sign key applies to the next request.
        String key = PreferenceHelper.getInstance(PrefKeys.SP_NAME).getString(PrefKeys.SIGN);
        return EncryptUtils.encryptMD5ToString(json + key).toLowerCase();
    }
}
