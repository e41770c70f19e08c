/*
 * Carries the one message string that is shown in the failure toast and handed to onError.
 */
package com.sdk.arksdk.http.api;

/**
 * 请求失败信息
 */
public class HttpError {
    private final String message;

    public HttpError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
