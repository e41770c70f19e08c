/*
 * Holds the device ID that SdkInitHelper sets and the OAID, both empty strings until assigned.
 */
package com.sdk.arksdk.utils;

/**
 * 当前设备标识
 */
public class DeviceIdStore {
    public static String deviceId = "";
    public static String oaid = "";
}
