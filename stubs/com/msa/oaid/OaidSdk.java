package com.msa.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Stand-in for the MSA device-identifier SDK, which is not served by any registry. It answers the
 * OAID from this device's ANDROID_ID, or reports that the device has none. Like the real service it
 * answers later, not inside the call (here on the main thread).
 */
public class OaidSdk {

    public interface Listener {
        void onResult(boolean supported, String oaid);
    }

    public static void requestOaid(Context context, final Listener listener) {
        final String oaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(oaid != null && !oaid.isEmpty(), oaid);
            }
        });
    }
}
