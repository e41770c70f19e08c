/*
 * Keeps at most one ProgressDialog per handler and changes it only on the main looper, so messages
 * 1 and 2 may be sent from any thread. Showing is skipped while a dialog exists or while the
 * activity is finishing. Dismissing clears the reference, so a later message 1 builds a new
 * dialog.
 */
package com.sdk.arksdk.http.loading;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程显示(消息1)和关闭(消息2)加载框
 */
public class LoadingHandler extends Handler {
    private final Activity activity;
    private final LoadingCallback callback;
    private final String message;
    private final boolean cancelable;
    private ProgressDialog dialog;

    public LoadingHandler(Activity activity, LoadingCallback callback, String message, boolean cancelable) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.callback = callback;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                show();
                break;
            case 2:
                // Message 2 before any show, or after the dialog was already closed, does nothing
                // apart from clearing the field.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
                break;
            default:
                break;
        }
    }

    private void show() {
        // Stops a repeated message 1 from creating a second dialog and skips showing on an
        // activity that is finishing.
        if (dialog != null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // With a null callback, cancelling just closes the dialog.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
    }
}
