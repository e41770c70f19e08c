/*
 * Loads an image from a URL into an ImageView. The placeholder resource is set at once on the
 * calling thread, then a new thread per call opens and decodes the stream, and the bitmap is
 * posted to the main looper to be set there. Any failure leaves the placeholder showing.
 */
package com.sdk.arksdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.sdk.arksdk.config.ArkConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 网络图片加载: 先显示占位图, 下载完成后在主线程替换
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    private ImageLoader() {
    }

    public void load(final Activity activity, final String url, int placeholderId, final ImageView imageView) {
        imageView.setImageResource(placeholderId);
        // The handler is bound to the main looper because views may only be changed on that
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // A stream that does not decode gives null; the placeholder then stays and
                    // nothing is logged.
                    if (bitmap == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the update if the activity began finishing while the download
                            // ran.
                            if (!activity.isFinishing()) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (IOException e) {
                    LogUtils.e(ArkConfig.LOG_TAG, "背景图加载失败：" + url + " " + e.getMessage());
                }
            }
        }).start();
    }
}
