/*
 * Gives the device a lasting ID: reads it from ArkConfig.DEVICE_ID_FILE, or when that is missing
 * or empty creates a random UUID and writes it there, then stores the trimmed value in
 * DeviceIdStore.
 */
package com.sdk.arksdk.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.sdk.arksdk.config.ArkConfig;

import java.util.UUID;

/**
 * 读取或生成保存在 ArkConfig.DEVICE_ID_FILE 的设备ID
 */
public class SdkInitHelper {

    public static void init() {
        String deviceId = FileIOUtils.readFile2String(ArkConfig.DEVICE_ID_FILE);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            FileIOUtils.writeFileFromString(ArkConfig.DEVICE_ID_FILE, deviceId);
        }
        DeviceIdStore.deviceId = deviceId.trim();
    }
}
