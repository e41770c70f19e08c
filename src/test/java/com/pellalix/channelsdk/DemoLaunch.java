/*
 * Runs the demo game once under Robolectric and prints what happened: the server URL, each event
 * the game's listener received, and the class of the next activity started.
 */
package com.pellalix.channelsdk;

import com.sdk.arksdk.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the demo app under Robolectric against the server stand-in: MyApplication, then the demo
 * game, which inits the SDK and logs in. It plays only the host's part (granting the permission a
 * person would grant). Not part of `mvn test`; run it with `mvn -q test -Dtest=DemoLaunch`.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoLaunch {

    @Test
    public void run() throws Exception {
        System.out.println("server stand-in: " + TestSdk.SERVER.url());
        // events is read only after startGame returns, so it lists what the start-up and login
        // produced.
        TestSdk.startGame();
        for (String event : TestSdk.events()) {
            System.out.println("game listener received: " + event);
        }
        // nextStarted can return null when no activity was started, and this line would then
        // throw.
        System.out.println("screen shown: " + TestSdk.nextStarted().getComponent().getClassName());
    }
}
