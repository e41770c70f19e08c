package com.sdk.arksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.pellalix.channelsdk.MainActivity;
import com.sdk.arksdk.core.ArkListenerManager;
import com.sdk.arksdk.core.ArkSdkManager;
import com.sdk.arksdk.http.HttpRequestExecutor;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.utils.ResourceUtils;
import com.sdk.arksdk.utils.storage.UserCache;
import com.stub.server.ArkStubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the tests: the server stand-in, a fresh SDK per test (its singletons
 * outlive Robolectric's per-test Application), the demo game, and a person's taps and typing.
 */
public final class TestSdk {
    public static final ArkStubServer SERVER;
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";

    static {
        try {
            SERVER = ArkStubServer.start();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty(HttpRequestExecutor.BASE_URL_PROPERTY, SERVER.url());
    }

    private TestSdk() {
    }

    /** Drops what an earlier test left in the SDK's singletons, then starts the app as Android does. */
    public static Application startApp() throws Exception {
        ArkSdkManager.getInstance().destroy();
        set(ArkSdkCore.class, null, "instance", null);
        set(ArkListenerManager.class, null, "initNotified", false);
        set(ArkSdkManager.class, ArkSdkManager.getInstance(), "msaState", -1);
        set(ArkSdkManager.class, ArkSdkManager.getInstance(), "initStarted", false);
        set(ArkSdkManager.class, ArkSdkManager.getInstance(), "trackingInitialized", false);
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        idle();
        return app;
    }

    /** The demo game, started after the permission a person grants; returns once init succeeded. */
    public static MainActivity startGame() throws Exception {
        Application app = startApp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> events().contains("initSuccess") && !UserCache.getQq().isEmpty());
        return game;
    }

    /** The game started and a new user logged in on the login screen with this phone. */
    public static MainActivity loggedIn(String phone) throws Exception {
        MainActivity game = startGame();
        logIn(open(ArkAccountLoginActivity.class), phone);
        return game;
    }

    /** A person gets a code on the login screen, reads it off the server and logs in. */
    public static void logIn(ArkAccountLoginActivity login, String phone) {
        type(login, "ark_edit_mobile", phone);
        click(login, "ark_tv_get_code");
        waitUntil(() -> SERVER.codes.containsKey(phone));
        type(login, "ark_edit_code", SERVER.codes.get(phone));
        click(login, "ark_btn_login");
        waitUntil(login::isFinishing);
    }

    /** What the demo game's listeners received, in order. */
    public static List<String> events() {
        return logs(MainActivity.TAG);
    }

    public static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.add(item.msg);
        }
        return logs;
    }

    /** The screen the SDK started last, taken from the started-activity queue and shown. */
    public static <T extends Activity> T open(Class<T> screen) {
        Intent intent = nextStarted();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <V extends View> V view(Activity activity, String name) {
        return activity.findViewById(ResourceUtils.getId(activity, name));
    }

    public static void type(Activity activity, String name, String text) {
        TextView field = view(activity, name);
        field.setText(text);
    }

    public static void click(Activity activity, String name) {
        view(activity, name).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, while answers arrive from the server. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
