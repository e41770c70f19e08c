/*
 * Owns the single Retrofit instance: create builds API proxies and execute queues calls, and every
 * result callback is delivered on the main thread.
 */
package com.sdk.arksdk.http;

import android.os.Handler;
import android.os.Looper;

import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.http.api.HttpResultCallback;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 执行网络请求, 结果回调在主线程
 */
public class HttpRequestExecutor {
    /**
     * 系统属性: 设置后请求发往该地址而不是 ArkConfig.BASE_URL (如本机的测试服务)
     */
    public static final String BASE_URL_PROPERTY = "arksdk.base_url";

    private static final HttpRequestExecutor INSTANCE = new HttpRequestExecutor();

    /**
     * The base URL is read once, when the singleton is built, so the system property must be set
     * before this class is first used.
     */
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, ArkConfig.BASE_URL))
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(new Executor() {
                @Override
                public void execute(Runnable runnable) {
                    // Posting to the main looper is what lets HttpResultCallback work with toasts,
                    // dialogs and activities directly.
                    new Handler(Looper.getMainLooper()).post(runnable);
                }
            })
            .build();

    public static HttpRequestExecutor getInstance() {
        return INSTANCE;
    }

    private HttpRequestExecutor() {
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public <T> void execute(Call<T> call, HttpResultCallback<T> callback) {
        // enqueue returns at once; the callback runs later on the main thread through the executor
        // above.
        call.enqueue(callback);
    }
}
