/*
 * Checks SDK start-up under Robolectric: configuration read from assets into the SDK preference
 * file, the data-collection and tracking start-up log lines, a single init success with the OAID
 * stored and sent to SERVER, lifecycle forwarding, and tear-down on destroy.
 */
package com.sdk.arksdk;

import static com.sdk.arksdk.TestSdk.SERVER;
import static com.sdk.arksdk.TestSdk.events;
import static com.sdk.arksdk.TestSdk.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.res.AssetManager;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.pellalix.channelsdk.MainActivity;
import com.sdk.arksdk.core.ArkSdkManager;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.utils.DeviceIdStore;
import com.sdk.arksdk.utils.storage.PrefKeys;
import com.sdk.arksdk.utils.storage.PreferenceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Application start-up must copy game ID and sign key into the preference file, turn logging
     * on and start RangerAgent with the app ID, channel and package.
     */
    @Test
    public void applicationInitReadsConfigAndStartsDataCollection() throws Exception {
        TestSdk.startApp();
        PreferenceHelper config = PreferenceHelper.getInstance(PrefKeys.SP_NAME);
        assertEquals("1001", config.getString(PrefKeys.GAME_ID));
        assertEquals("sample-sign-key", config.getString(PrefKeys.SIGN));
        assertTrue(LogUtils.getConfig().isLogSwitch());
        assertTrue(logs("RangerAgent").contains("init appId=200001 channel=demo package=com.pellalix.channelsdk"));
    }

    /**
     * A configuration asset without ArkGameID must make loadConfig throw with that name in the
     * message and leave GAME_ID unwritten.
     */
    @Test
    public void configWithoutGameIdFailsInit() throws Exception {
        final Application real = TestSdk.startApp();
        // Builds a temporary zip laid out like an APK, holding only arkconfig.properties with
        // ArkSign and TiAppKey but no ArkGameID.
        File apk = tmp.newFile("config.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/arksdk/arkconfig.properties"));
            zip.write("ArkSign=s\nTiAppKey=k\n".getBytes(StandardCharsets.UTF_8));
        }
        // The AssetManager gets that zip as its only asset path; the anonymous Application returns
        // it from getAssets and delegates everything else to the real application through
        // attachBaseContext.
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        Application app = new Application() {
            {
                attachBaseContext(real);
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        try {
            ArkSdkManager.getInstance().loadConfig(app);
            fail("init went on without ArkGameID");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("ArkGameID"));
        }
        // An empty string here shows nothing was stored before the exception.
        assertEquals("", PreferenceHelper.getInstance(PrefKeys.SP_NAME).getString(PrefKeys.GAME_ID));
    }

    /**
     * initSuccess must arrive exactly once, the dialog must be closed, and the OAID, equal to
     * TestSdk.ANDROID_ID in this setup, must be in DeviceIdStore, in the device preference file
     * and on SERVER under the device ID; tracking must start with its app key and the default
     * channel.
     */
    @Test
    public void initSdkReportsSuccessOnceStoresOaidAndAsksServer() throws Exception {
        TestSdk.startGame();
        TestSdk.idle();
        assertEquals(Collections.frequency(events(), "initSuccess"), 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(TestSdk.ANDROID_ID, DeviceIdStore.oaid);
        assertEquals(TestSdk.ANDROID_ID, PreferenceHelper.getInstance(PrefKeys.DEVICE_FILE).getString(PrefKeys.OAID));
        assertEquals(TestSdk.ANDROID_ID, SERVER.devices.get(DeviceIdStore.deviceId));
        assertTrue(logs("Tracking").contains("init appKey=sample-tracking-key channel=_default_ package=com.pellalix.channelsdk"));
        // the demo game logs in once init succeeded: no cached user, so the login screen
        TestSdk.open(ArkAccountLoginActivity.class);
    }

    /**
     * The controller runs setup then pause, stop, start and resume, yet only pause and resume
     * reach RangerAgent, so entries 1 to 3 of its log are onResume from setup, onPause and
     * onResume; stop and the second start add nothing.
     */
    @Test
    public void onlyResumeAndPauseReachDataCollection() throws Exception {
        TestSdk.startApp();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        game.pause().stop().start().resume();
        TestSdk.idle();
        assertEquals(logs("RangerAgent").subList(1, 4),
                Arrays.asList("onResume MainActivity", "onPause MainActivity", "onResume MainActivity"));
    }

    /**
     * After login the content frame holds one added child, the float view; onDestory must remove
     * it, clear the timer and log exitSdk.
     */
    @Test
    public void destroyRemovesTheFloatViewStopsTheTimerAndExitsTracking() throws Exception {
        MainActivity game = TestSdk.loggedIn("13400000001");
        ViewGroup content = game.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        ArkClubSdkApi.getInstance().onDestory();
        TestSdk.idle();
        assertEquals(0, content.getChildCount());
        assertNull(ArkSdkManager.getInstance().timer);
        assertTrue(logs("Tracking").contains("exitSdk"));
    }
}
