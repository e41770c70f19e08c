/*
 * Asks OaidSdk for the OAID and forwards the answer to the callback given at construction:
 * onOaidResult with the id when the device is supported, onFailed otherwise. The callback runs on
 * the thread that calls the listener.
 */
package com.sdk.arksdk.utils;

import android.content.Context;

import com.msa.oaid.OaidSdk;

/**
 * 通过MSA设备标识SDK获取 OAID
 */
public class MsaHelper {

    public interface MsaCallback {
        void onOaidResult(String oaid);

        void onFailed();
    }

    private final MsaCallback callback;

    public MsaHelper(MsaCallback callback) {
        this.callback = callback;
    }

    public void getDeviceIds(Context context) {
        OaidSdk.requestOaid(context, new OaidSdk.Listener() {
            @Override
            public void onResult(boolean supported, String oaid) {
                if (supported) {
                    callback.onOaidResult(oaid);
                } else {
                    callback.onFailed();
                }
            }
        });
    }
}
