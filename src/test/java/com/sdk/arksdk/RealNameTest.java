/*
 * Tests the real-name screen and the timer that forces it: field checks and storing the ID card,
 * the forced screen after ArkConfig.ONE_HOUR_MILLIS of looper time, and the cases where the timer
 * does nothing or fires at once.
 */
package com.sdk.arksdk;

import static com.sdk.arksdk.TestSdk.SERVER;
import static com.sdk.arksdk.TestSdk.click;
import static com.sdk.arksdk.TestSdk.events;
import static com.sdk.arksdk.TestSdk.type;
import static com.sdk.arksdk.TestSdk.view;
import static com.sdk.arksdk.TestSdk.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.core.ArkSdkManager;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.sdk.arksdk.utils.storage.PrefKeys;
import com.sdk.arksdk.utils.storage.PreferenceHelper;
import com.sdk.arksdk.utils.storage.UserCache;
import com.stub.server.ArkStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /**
     * Opened with entrance 10003, the screen registers itself as currentInstance and hides
     * ark_tv_binding; a name alone gets a toast, while name and ID card store the name on SERVER
     * and the card in UserCache, report authenticationSuccess and clear the timer.
     */
    @Test
    public void realNameScreenRefusesEmptyFieldsThenStoresTheIdCard() throws Exception {
        TestSdk.loggedIn("13500000001");
        assertNotNull(ArkSdkManager.getInstance().timer);
        ArkRealNameActivity screen = Robolectric.buildActivity(ArkRealNameActivity.class,
                new Intent().putExtra("EntranceClass", 10003)).setup().get();
        assertSame(screen, ArkRealNameActivity.currentInstance);
        assertEquals(View.GONE, view(screen, "ark_tv_binding").getVisibility());
        type(screen, "ark_edit_name", "李四");
        click(screen, "ark_btn_submit");
        assertEquals("请输入真实姓名和身份证号码", ShadowToast.getTextOfLatestToast());

        type(screen, "ark_edit_id_card", "110101199202021234");
        click(screen, "ark_btn_submit");
        waitUntil(screen::isFinishing);
        ArkStubServer.User user = SERVER.users.get(UserCache.getUserId());
        assertEquals("李四", user.real_name);
        assertEquals("110101199202021234", UserCache.getIdCard());
        assertEquals("authenticationSuccess", events().get(2));
        assertNull(ArkSdkManager.getInstance().timer);
    }

    @Test
    public void timerForcesTheRealNameScreenAfterAnHour() throws Exception {
        TestSdk.loggedIn("13500000002");
        // idleFor moves the main looper clock on by one hour, so the timer set at login fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ArkConfig.ONE_HOUR_MILLIS));
        assertEquals("forceAuthentication", events().get(2));
        // The forced screen is started with entrance 10005.
        assertEquals(10005, TestSdk.nextStarted().getIntExtra("EntranceClass", 0));
    }

    @Test
    public void userWhoPassedMeanwhileGetsNothingAndStatusTrueOpensAtOnce() throws Exception {
        TestSdk.loggedIn("13500000003");
        // An ID card cached before the hour is up makes the firing timer do nothing: no third
        // event and no started activity.
        PreferenceHelper.getInstance(PrefKeys.SP_NAME).put(PrefKeys.ID_CARD, "110101199303031234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ArkConfig.ONE_HOUR_MILLIS));
        assertEquals(2, events().size());
        assertNull(TestSdk.nextStarted());

        // With true as the second argument the screen starts at once instead of after the delay,
        // reporting forceAuthentication even though an ID card is cached.
        ArkSdkManager.getInstance().startRealNameTimer(ArkConfig.ONE_HOUR_MILLIS, true);
        assertEquals("forceAuthentication", events().get(2));
        assertEquals(10005, TestSdk.nextStarted().getIntExtra("EntranceClass", 0));
    }
}
