/*
 * Forwards each public SDK call from the game to the ArkSdkCore singleton, logging the call and,
 * for every method except openDebug, posting the forwarded work onto the main thread through
 * mainHandler. Handler.post always queues, even when the caller is already on the main thread. So
 * these methods return before the core method runs, and the forwarded calls run on the main thread
 * in the order they were made. Null checks on the Application or Activity run on the caller's
 * thread before anything is queued, so a null argument throws there and nothing is posted.
 */
package com.sdk.arksdk.inner;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;
import com.sdk.arksdk.ArkSdkCore;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.bean.UCOrientation;
import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.listener.ArkInitListener;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.listener.ArkLogoutListener;
import com.sdk.arksdk.listener.ArkPayListener;
import com.sdk.arksdk.utils.NotProguard;

/**
 * @Description: 二次封装，防止混淆,保持类名和方法名不变
 */
@NotProguard
public class InnerSdkManager {

    /**
     * Bound to the main Looper, so every Runnable posted through runMainThread runs on the UI
     * thread, whichever thread called the public method.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Posted Runnables are dispatched straight to their own run method by Handler and
            // never reach handleMessage; only Messages sent with a what code arrive here, and the
            // switch takes no action for any of them.
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * Starts application-level setup in ArkSdkCore with the requested orientation; the core call
     * happens later on the main thread, after this method has returned.
     */
    @NotProguard
    public void initAppliction(Application application,final UCOrientation orientation) {
        // Checked on the caller's thread, so a missing Application fails at once and no
        // initialization is queued.
        if (application == null) {
            throw new RuntimeException("No Appliction was obtained！");
        }
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：initAppliction");

        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().initApplication(application,orientation);
            }
        });
    }

    /**
     * @Description: 打开调试模式Debug
     */
    @NotProguard
    public void openDebug(Boolean isDebug) {
        // Unlike the other entry points this is not posted: the log flag changes at once on the
        // calling thread, ahead of any forwarded work still waiting in the queue.
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：openDebug：" + isDebug);
        ArkSdkCore.getInstance().setLogEnabled(isDebug);
    }

    /**
     * 接口描述:初始化SDK
     */
    @NotProguard
    public void initSdk(final Activity activity, final ArkInitListener listener) {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：create");
        // The Activity check runs before posting, so a null Activity throws to the caller and the
        // core initSdk call is never reached, leaving the listener unregistered.
        if (activity == null) {
            throw new RuntimeException("No MainActivity was obtained！");
        }

        runMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener is handed to the core unchanged; when and on which thread
                // initSuccess or initFailed fire is decided by ArkSdkCore.
                ArkSdkCore.getInstance().initSdk(activity, listener);
            }
        });
    }

    /**
     * 接口描述:onResuem
     */
    @NotProguard
    public void onResuem(final Activity activity) {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：onResuem");
        // Same fail-fast rule as initSdk; onStart, onPause and onStop below follow it too.
        if (activity == null) {
            throw new RuntimeException("No MainActivity was obtained！");
        }
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().onResume(activity);
            }
        });
    }

    /**
     * Lifecycle forwards share one FIFO queue, so a start posted before a stop reaches the core in
     * that order, even when the calls come from another thread.
     */
    @NotProguard
    public void onStart(final Activity activity) {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：onStart");
        if (activity == null) {
            throw new RuntimeException("No MainActivity was obtained！");
        }
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().onStart(activity);
            }
        });
    }

    @NotProguard
    public void onPause(final Activity activity) {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：onPause");
        if (activity == null) {
            throw new RuntimeException("No MainActivity was obtained！");
        }

        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().onPause(activity);
            }
        });
    }

    @NotProguard
    public void onStop(final Activity activity) {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：onStop");
        if (activity == null) {
            throw new RuntimeException("No MainActivity was obtained！");
        }

        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().onStop(activity);
            }
        });
    }

    /**
     * @Description：登录
     */
    @NotProguard
    public void login() {
        // login returns nothing. addLoginListener is queued on the same handler, so registering
        // the listener before calling login guarantees it is in place before the core login runs.
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：login");

        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().login();
            }
        });
    }

    /**
     * @Description：添加登录回调
     */
    @NotProguard
    public void addLoginListener(final ArkLoginListener loginListener) {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：addLoginListener");

        // Registration is queued rather than immediate, so the listener exists in the core only
        // after this Runnable has run on the main thread.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().addLoginListener(loginListener);
            }
        });
    }

    /**
     * @Description：添加登出回调
     */
    @NotProguard
    public void addLogoutListener(final ArkLogoutListener logoutListener) {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：addLogoutListener");
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().addLogoutListener(logoutListener);
            }
        });
    }

    /**
     * @Description：添加支付回调
     */
    @NotProguard
    public void addPayListener(final ArkPayListener payListener) {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：ArkPayListener");
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().addPayListener(payListener);
            }
        });
    }

    /**
     * @Description：添加实名认证回调
     */
    @NotProguard
    public void addAuthenticationListener(final ArkAuthenticationListener authenticationListener) {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：addAuthenticationListener");
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().addAuthenticationListener(authenticationListener);
            }
        });
    }

    /**
     * @Description：支付
     */
    @NotProguard
    public void pay(final ArkPayParam arkPayParam) {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：pay");
        // A null arkPayParam is passed through to the core without a check here.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().pay(arkPayParam);
            }
        });
    }

    /**
     * @Description：账号信息
     */
    @NotProguard
    public void accountInfo() {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：accountInfo");
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().accountInfo();
            }
        });
    }

    /**
     * @Description：设置角色信息
     */
    @NotProguard
    public void setRole(final ArkRoleInfo arkRoleInfo) {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：setRole");
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().setRole(arkRoleInfo);
            }
        });
    }

    /**
     * @Description：SDK 销毁
     */
    @NotProguard
    public void onDestory() {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：onDestory");
        runMainThread(new Runnable() {
            @Override
            public void run() {
                // Because it is queued, any calls posted earlier still reach the core before its
                // onDestroy runs.
                ArkSdkCore.getInstance().onDestroy();
            }
        });
    }

    /**
     * @Description：账号注销(登出账号)
     */
    @NotProguard
    public void logout() {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：logout");
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().logout();
            }
        });
    }

    /**
     * @Description：切换账号
     */
    @NotProguard
    public void switchAccount() {
        LogUtils.d(ArkConfig.LOG_TAG, "Execute function：switchAccount");
        // Queued behind any earlier calls, so a login or pay posted first reaches the core before
        // the switch.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ArkSdkCore.getInstance().switchAccount();
            }
        });
    }

    //主线程执行流程
    @NotProguard
    public void runMainThread(Runnable runnable) {
        // Handler.post appends to the main Looper's queue and returns at once, even on the main
        // thread, which is why every forwarded call here runs asynchronously to its caller.
        mainHandler.post(runnable);
    }

}
