/*
 * Covers payment under Robolectric: the checks made before any order, the real-name screen that a
 * user without an ID card passes first, payment started from the login screen, success only for an
 * order SERVER marks paid, and role reporting. order() finds the current user's order on SERVER,
 * while role() and param() build the inputs.
 */
package com.sdk.arksdk;

import static com.sdk.arksdk.TestSdk.SERVER;
import static com.sdk.arksdk.TestSdk.click;
import static com.sdk.arksdk.TestSdk.events;
import static com.sdk.arksdk.TestSdk.type;
import static com.sdk.arksdk.TestSdk.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.sdk.arksdk.utils.storage.UserCache;
import com.stub.server.ArkStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Without a logged-in user pay only shows the expired-login toast; after logIn a zero price
     * and a null role are each refused with payFailed as events 2 and 3, and no order is created.
     */
    @Test
    public void payIsRefusedWithoutLoginPriceOrRole() throws Exception {
        TestSdk.startGame();
        ArkAccountLoginActivity login = TestSdk.open(ArkAccountLoginActivity.class);
        ArkClubSdkApi.getInstance().pay(param(6, role()));
        TestSdk.idle();
        assertEquals("您的登录已过期，请重新登录！", ShadowToast.getTextOfLatestToast());
        TestSdk.logIn(login, "13600000001");
        ArkClubSdkApi.getInstance().pay(param(0, role()));
        ArkClubSdkApi.getInstance().pay(param(6, null));
        TestSdk.idle();
        assertEquals("payFailed 支付失败，支付金额必须大于0", events().get(2));
        assertEquals("payFailed 支付失败，角色信息不能为空", events().get(3));
        assertNull(order());
    }

    /**
     * Paying as a user with no ID card opens ArkRealNameActivity with entrance 10004; submitting a
     * name and ID card reports authenticationSuccess, the order is then created with the price,
     * user and role JSON, and since nobody pays it the game gets payFailed.
     */
    @Test
    public void userWithoutIdCardPassesTheRealNameCheckAndTheOrderGoesOnUnpaid() throws Exception {
        TestSdk.loggedIn("13600000002");
        ArkClubSdkApi.getInstance().pay(param(30, role()));
        TestSdk.idle();
        ArkRealNameActivity realName = TestSdk.open(ArkRealNameActivity.class);
        assertEquals(10004, realName.getIntent().getIntExtra("EntranceClass", 0));
        type(realName, "ark_edit_name", "张三");
        type(realName, "ark_edit_id_card", "110101199001011234");
        click(realName, "ark_btn_submit");
        waitUntil(() -> events().contains("payFailed 支付未完成"));
        assertEquals("authenticationSuccess", events().get(2));
        ArkStubServer.Order order = order();
        assertEquals(30, order.price);
        assertEquals(UserCache.getUserId(), order.user_id);
        // The role is kept as Gson JSON, so both sides must serialise the same fields in the same
        // order for this to match.
        assertEquals(new Gson().toJson(role()), order.role);
    }

    /**
     * A login screen started with entrance 10004 and the payment JSON under PayDataJsonName must
     * go straight on to create the order after login, here with price 12.
     */
    @Test
    public void loginScreenOpenedForPayGoesOnWithThePayment() throws Exception {
        TestSdk.startGame();
        Intent intent = new Intent().putExtra("EntranceClass", 10004)
                .putExtra("PayDataJsonName", new Gson().toJson(param(12, role())));
        TestSdk.logIn(Robolectric.buildActivity(ArkAccountLoginActivity.class, intent).setup().get(), "13600000003");
        waitUntil(() -> events().contains("payFailed 支付未完成"));
        assertEquals(12, order().price);
    }

    /**
     * Once the user has an ID card on SERVER, the second login writes it into UserCache through
     * saveUserInfo, so the payment goes on without the real-name screen.
     */
    @Test
    public void onlyAnOrderMarkedPaidReportsPaySuccess() throws Exception {
        TestSdk.loggedIn("13600000004");
        SERVER.users.get(UserCache.getUserId()).identity_card = "110101199001011234";
        ArkClubSdkApi.getInstance().login();
        waitUntil(() -> events().size() == 3);
        ArkClubSdkApi.getInstance().pay(param(6, role()));
        // only the pay call runs; the test plays the buyer, who pays before the SDK asks billing
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Polls up to 1000 times at 5 ms, about five seconds, for the order that appears off the
        // main thread before marking it paid.
        for (int i = 0; i < 1000 && order() == null; i++) {
            Thread.sleep(5);
        }
        order().paid = true;
        waitUntil(() -> events().size() == 4);
        assertEquals("paySuccess", events().get(3));
    }

    /**
     * setRole(null) only writes an error log line; a real role then reaches SERVER.roles under the
     * user ID as the same JSON Gson gives.
     */
    @Test
    public void roleReachesTheServerAndNullIsRefusedWithALogLine() throws Exception {
        TestSdk.loggedIn("13600000005");
        ArkClubSdkApi.getInstance().setRole(null);
        TestSdk.idle();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.msg.contains("角色上报参数为Null");
        }
        assertTrue(logged);
        ArkClubSdkApi.getInstance().setRole(role());
        waitUntil(() -> SERVER.roles.containsKey(UserCache.getUserId()));
        assertEquals(new Gson().toJson(role()), SERVER.roles.get(UserCache.getUserId()));
    }

    /** The current user's order on the server stand-in. */
    private static ArkStubServer.Order order() {
        // Returns the first order whose user_id matches the cached user, or null when there is
        // none.
        for (ArkStubServer.Order order : SERVER.orders.values()) {
            if (order.user_id.equals(UserCache.getUserId())) {
                return order;
            }
        }
        return null;
    }

    /**
     * Fixed role with ID, name and server, built anew on each call so every JSON comparison sees
     * the same values.
     */
    static ArkRoleInfo role() {
        ArkRoleInfo role = new ArkRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("剑客");
        role.setServerId("s1");
        return role;
    }

    /**
     * Only price and role are set; every other field keeps its default.
     */
    private static ArkPayParam param(int price, ArkRoleInfo role) {
        ArkPayParam param = new ArkPayParam();
        param.setProduct_price(price);
        param.setArkRoleInfo(role);
        return param;
    }
}
