package com.sdk.arksdk;

import static com.sdk.arksdk.TestSdk.SERVER;
import static com.sdk.arksdk.TestSdk.click;
import static com.sdk.arksdk.TestSdk.open;
import static com.sdk.arksdk.TestSdk.type;
import static com.sdk.arksdk.TestSdk.view;
import static com.sdk.arksdk.TestSdk.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pellalix.channelsdk.MainActivity;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.ui.activity.ArkBindingMobileActivity;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.sdk.arksdk.ui.activity.ArkUserActivity;
import com.sdk.arksdk.utils.storage.PrefKeys;
import com.sdk.arksdk.utils.storage.PreferenceHelper;
import com.sdk.arksdk.utils.storage.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void userWithoutPhoneIsSentToRealNameWhichOffersBinding() throws Exception {
        TestSdk.startGame();
        open(ArkAccountLoginActivity.class);
        ArkClubSdkApi.getInstance().accountInfo();
        TestSdk.idle();
        assertEquals("请您绑定手机号，确保游戏信息的存储！", ShadowToast.getTextOfLatestToast());
        ArkRealNameActivity realName = open(ArkRealNameActivity.class);
        assertEquals(10003, realName.getIntent().getIntExtra("EntranceClass", 0));
        assertEquals(View.VISIBLE, view(realName, "ark_tv_binding").getVisibility());
        click(realName, "ark_tv_binding");
        ArkBindingMobileActivity binding = open(ArkBindingMobileActivity.class);
        click(binding, "arl_ll_login");
        open(ArkAccountLoginActivity.class);
    }

    @Test
    public void bindingAPhoneStoresTheAccountAndOpensRealName() throws Exception {
        TestSdk.loggedIn("13700000001");
        ArkBindingMobileActivity binding = Robolectric.buildActivity(ArkBindingMobileActivity.class).setup().get();
        type(binding, "ark_edit_mobile", "13700000002");
        click(binding, "ark_tv_get_code");
        waitUntil(() -> SERVER.codes.containsKey("13700000002"));
        type(binding, "ark_edit_code", SERVER.codes.get("13700000002"));
        click(binding, "ark_btn_binding");
        waitUntil(binding::isFinishing);
        assertEquals("13700000002", SERVER.users.get(UserCache.getUserId()).phone);
        PreferenceHelper cache = PreferenceHelper.getInstance(PrefKeys.SP_NAME);
        assertEquals("13700000001", cache.getString(PrefKeys.ACCOUNT));
        assertEquals("13700000001", cache.getString(PrefKeys.USERNAME));
        open(ArkRealNameActivity.class);
    }

    @Test
    public void floatViewOpensTheUserScreenWhoseSwitchLoginClosesIt() throws Exception {
        MainActivity game = TestSdk.loggedIn("13700000003");
        AccountTest.floatView(game).performClick();
        ArkUserActivity user = open(ArkUserActivity.class);
        assertEquals("当前账号：13700000003", ((TextView) view(user, "ark_tv_account")).getText().toString());
        click(user, "ark_btn_switch");
        TestSdk.logIn(open(ArkAccountLoginActivity.class), "13700000004");
        assertTrue(user.isFinishing());
        assertEquals("13700000004", UserCache.getAccount());
        assertNull(TestSdk.nextStarted());
    }
}
