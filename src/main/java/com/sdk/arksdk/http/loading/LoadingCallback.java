/*
 * Called when the player cancels a loading dialog that was built with a non-null callback.
 */
package com.sdk.arksdk.http.loading;

/**
 * 加载框被取消
 */
public interface LoadingCallback {
    void onCancel();
}
