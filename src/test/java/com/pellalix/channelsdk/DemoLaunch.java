package com.pellalix.channelsdk;

import com.sdk.arksdk.TestSdk;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the demo app under Robolectric against the server stand-in: MyApplication, then the demo
 * game, which inits the SDK and logs in. Plays a person on the login screen. Not part of `mvn test`;
 * run it with `mvn -q test -Dtest=DemoLaunch`.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoLaunch {

    @Test
    public void run() throws Exception {
        System.out.println("server stand-in: " + TestSdk.SERVER.url());
        MainActivity game = TestSdk.startGame();
        ArkAccountLoginActivity login = TestSdk.open(ArkAccountLoginActivity.class);
        System.out.println("screen shown: " + login.getClass().getSimpleName());
        TestSdk.logIn(login, "13800138000");
        System.out.println("screen shown: " + game.getClass().getSimpleName() + " with the float view");
        for (String event : TestSdk.events()) {
            System.out.println("game listener received: " + event);
        }
    }
}
