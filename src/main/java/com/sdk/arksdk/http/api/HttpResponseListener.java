/*
 * The success and error outcomes of one request; HttpResultCallback calls exactly one of the two
 * for each request.
 */
package com.sdk.arksdk.http.api;

/**
 * 请求结果回调, 在主线程执行
 */
public interface HttpResponseListener<T> {
    void onSuccess(T result);

    void onError(HttpError error);
}
