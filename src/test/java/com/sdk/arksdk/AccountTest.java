/*
 * Drives account flows end to end under Robolectric by typing and clicking on the real login
 * screen, then checking SERVER's users and codes, the user cached in UserCache, the events the
 * game listener received, the float view and ArkConfig.loginStatus. TestSdk supplies the helpers
 * and the shared SERVER; events() keeps every listener event in order, so an index counts all
 * events since the test began.
 */
package com.sdk.arksdk;

import static com.sdk.arksdk.TestSdk.SERVER;
import static com.sdk.arksdk.TestSdk.click;
import static com.sdk.arksdk.TestSdk.events;
import static com.sdk.arksdk.TestSdk.type;
import static com.sdk.arksdk.TestSdk.view;
import static com.sdk.arksdk.TestSdk.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellalix.channelsdk.MainActivity;
import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.core.ArkSdkManager;
import com.sdk.arksdk.inner.InnerSdkManager;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.utils.storage.PrefKeys;
import com.sdk.arksdk.utils.storage.PreferenceHelper;
import com.sdk.arksdk.utils.storage.UserCache;
import com.stub.server.ArkStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A new phone number logs in with a code: the code request starts a countdown, a wrong code is
     * refused, and the issued code logs in, caches the user and token, shows the float view and
     * sets loginStatus to 1.
     */
    @Test
    public void newUserLogsInWithPhoneCodeOnTheLoginScreen() throws Exception {
        MainActivity game = TestSdk.startGame();
        ArkAccountLoginActivity login = TestSdk.open(ArkAccountLoginActivity.class);
        type(login, "ark_edit_mobile", "13900000001");
        click(login, "ark_tv_get_code");
        // The button is disabled once the code is requested and its text starts the countdown at
        // 60s.
        waitUntil(() -> !view(login, "ark_tv_get_code").isEnabled());
        assertEquals("60s", ((TextView) view(login, "ark_tv_get_code")).getText().toString());

        // A six-digit code the server never issued is refused with a toast, and the screen stays
        // open.
        type(login, "ark_edit_code", "000000");
        click(login, "ark_btn_login");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // SERVER.codes holds the code issued for each phone, so typing it back succeeds.
        type(login, "ark_edit_code", SERVER.codes.get("13900000001"));
        click(login, "ark_btn_login");
        waitUntil(login::isFinishing);
        ArkStubServer.User user = SERVER.users.get(UserCache.getUserId());
        // A phone-code login reports code=2, while the cached-user logins in the later tests
        // report code=1.
        assertEquals("loginSuccess id=" + user.id + " username=13900000001 code=2", events().get(1));
        assertEquals(user.token, UserCache.getToken());
        assertEquals(View.VISIBLE, floatView(game).getVisibility());
        assertEquals(1, ArkConfig.loginStatus);
    }

    /**
     * Both inputs are checked on the device before any request: the malformed number never reaches
     * SERVER.codes, the three-digit code gets a toast, and no event follows the first one.
     */
    @Test
    public void loginScreenRefusesBadPhoneAndShortCode() throws Exception {
        TestSdk.startGame();
        ArkAccountLoginActivity login = TestSdk.open(ArkAccountLoginActivity.class);
        type(login, "ark_edit_mobile", "23900000002");
        click(login, "ark_tv_get_code");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, "ark_edit_mobile", "13900000002");
        type(login, "ark_edit_code", "123");
        click(login, "ark_btn_login");
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any stray background request time to arrive before the negative
        // checks.
        Thread.sleep(100);
        TestSdk.idle();
        assertFalse(SERVER.codes.containsKey("23900000002"));
        assertEquals(1, events().size());
    }

    /**
     * loggedIn leaves two events, so the silent login with the cached password is the third; once
     * the password no longer matches on SERVER the same call reports loginError and the login
     * screen opens.
     */
    @Test
    public void cachedUserLogsInByItselfUntilTheServerRefusesThePassword() throws Exception {
        TestSdk.loggedIn("13900000003");
        ArkClubSdkApi.getInstance().login();
        waitUntil(() -> events().size() == 3);
        assertTrue(events().get(2).endsWith("username=13900000003 code=1"));
        assertEquals(SERVER.users.get(UserCache.getUserId()).token, UserCache.getToken());

        // Changing the password on SERVER makes the cached one wrong.
        SERVER.users.get(UserCache.getUserId()).password = "changed";
        ArkClubSdkApi.getInstance().login();
        waitUntil(() -> events().size() == 4);
        assertEquals("loginError 账号或密码错误 code=1", events().get(3));
        TestSdk.open(ArkAccountLoginActivity.class);
    }

    /**
     * Switching account opens the login screen without tearing the SDK down: the float view stays
     * visible and tracking logs no exitSdk.
     */
    @Test
    public void switchAccountOpensTheLoginScreenAndKeepsTheSdk() throws Exception {
        MainActivity game = TestSdk.loggedIn("13900000004");
        ArkClubSdkApi.getInstance().switchAccount();
        TestSdk.open(ArkAccountLoginActivity.class);
        assertEquals(View.VISIBLE, floatView(game).getVisibility());
        assertFalse(TestSdk.logs("Tracking").contains("exitSdk"));
    }

    /**
     * Logout must clear the user but keep the configuration written at start-up, drop the
     * real-name timer, hide the float view and reset loginStatus to 0; with no cached user the
     * next login shows the screen.
     */
    @Test
    public void logoutClearsTheUserAndALaterLoginShowsTheScreen() throws Exception {
        MainActivity game = TestSdk.loggedIn("13900000005");
        assertTrue(ArkSdkManager.getInstance().timer != null);
        new InnerSdkManager().logout();
        TestSdk.idle();
        assertEquals("logoutSuccess", events().get(2));
        assertEquals("", UserCache.getToken());
        assertEquals("1001", PreferenceHelper.getInstance(PrefKeys.SP_NAME).getString(PrefKeys.GAME_ID));
        assertNull(ArkSdkManager.getInstance().timer);
        assertEquals(View.GONE, floatView(game).getVisibility());
        assertEquals(0, ArkConfig.loginStatus);
        ArkClubSdkApi.getInstance().login();
        TestSdk.open(ArkAccountLoginActivity.class);
    }

    /**
     * Takes the float view to be the last child of the activity's content frame; InitTest finds
     * exactly one child there after login.
     */
    static View floatView(MainActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }
}
