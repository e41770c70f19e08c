/*
 * Adapts a Retrofit callback to HttpResponseListener and owns the loading dialog and failure toast
 * of one request. A 2xx response with a body goes to onSuccess. Anything else ends in fail, which
 * shows a toast and then calls onError, so listeners need not show errors themselves.
 */
package com.sdk.arksdk.http.api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.http.loading.LoadingHandler;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 把请求结果交给 HttpResponseListener; 失败时提示服务端返回的 msg
 */
public class HttpResultCallback<T> implements Callback<T> {
    private final HttpResponseListener<T> listener;
    private final Context context;
    private LoadingHandler loadingHandler;

    /**
     * 请求期间显示加载框
     */
    public HttpResultCallback(HttpResponseListener<T> listener, Context context) {
        // The two-argument form always shows the loading dialog, so its context must be an
        // Activity.
        this(listener, context, true);
    }

    public HttpResultCallback(HttpResponseListener<T> listener, Context context, boolean showLoading) {
        this.listener = listener;
        this.context = context;
        if (showLoading) {
            // The cast means showLoading needs an Activity context; no cancel callback is passed
            // and the dialog cannot be cancelled.
            loadingHandler = new LoadingHandler((Activity) context, null, "加载中...", false);
            // Message 1 is sent at construction, so the dialog shows from when the callback is
            // built until a response or failure sends message 2.
            loadingHandler.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        dismissLoading();
        // A success status with no body still takes the error path below, for example a 204 gives
        // "请求失败(204)".
        if (response.isSuccessful() && response.body() != null) {
            listener.onSuccess(response.body());
            return;
        }
        String message = "请求失败(" + response.code() + ")";
        ResponseBody errorBody = response.errorBody();
        try {
            // A missing error body is parsed as empty text. If the JSON has no msg, or parsing
            // fails, the status-code message stays: a 500 with body {"msg":"余额不足"} yields 余额不足,
            // while a 500 with an HTML page yields 请求失败(500).
            JsonObject error = new Gson().fromJson(errorBody == null ? "" : errorBody.string(), JsonObject.class);
            if (error != null && error.has("msg")) {
                message = error.get("msg").getAsString();
            }
        } catch (Exception e) {
            LogUtils.e(ArkConfig.LOG_TAG, "无法解析的错误响应：" + e.getMessage());
        }
        fail(message);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        dismissLoading();
        LogUtils.e(ArkConfig.LOG_TAG, "请求失败：" + t.getMessage());
        // Transport failures show the player one fixed message; the actual cause goes only to the
        // log.
        fail("网络异常，请稍后重试");
    }

    private void fail(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        listener.onError(new HttpError(message));
    }

    private void dismissLoading() {
        if (loadingHandler != null) {
            loadingHandler.obtainMessage(2).sendToTarget();
        }
    }
}
