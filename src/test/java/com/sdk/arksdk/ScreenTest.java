/*
 * Checks screen set-up and one list adapter: the login screen's orientation and placeholder
 * background, the image from ArkConfig.landscapeBgUrl replacing that placeholder, and
 * CaseLevelAdapter's amount labels and view reuse.
 */
package com.sdk.arksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.arksdk.adapter.CaseLevelAdapter;
import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    /**
     * With no background URL the screen requests sensor landscape and shows drawable bg_hor;
     * getCreatedFromResId gives the resource a drawable was built from.
     */
    @Test
    public void screenTakesTheOrientationAndThePlaceholderBackground() throws Exception {
        TestSdk.startApp();
        Activity screen = Robolectric.buildActivity(ArkAccountLoginActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        ImageView background = TestSdk.view(screen, "ark_iv_bg");
        assertEquals(ResourceUtils.getDrawableId(screen, "bg_hor"), shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backgroundUrlLoadsOverThePlaceholder() throws Exception {
        TestSdk.startApp();
        // A file URL to a local PNG lets the URL download run with no network; the finally block
        // resets the static URL so later tests see it empty.
        ArkConfig.landscapeBgUrl = new File("src/main/res/drawable/bg_ver.png").toURI().toString();
        try {
            Activity screen = Robolectric.buildActivity(ArkAccountLoginActivity.class).setup().get();
            ImageView background = TestSdk.view(screen, "ark_iv_bg");
            // A drawable built from a downloaded bitmap reports -1 instead of a resource ID,
            // showing the placeholder was replaced; 18 is the width of that PNG.
            TestSdk.waitUntil(() -> shadowOf(background.getDrawable()).getCreatedFromResId() == -1);
            assertEquals(18, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
        } finally {
            ArkConfig.landscapeBgUrl = "";
        }
    }

    /**
     * Each amount is shown with the 元 suffix, and passing the first row's view back as convertView
     * must return the same view, whose label then shows the second amount.
     */
    @Test
    public void amountListShowsYuanAndReusesItsViews() {
        Context context = RuntimeEnvironment.getApplication();
        CaseLevelAdapter adapter = new CaseLevelAdapter(context, Arrays.asList(30, 648));
        View item = adapter.getView(0, null, null);
        TextView label = item.findViewById(ResourceUtils.getViewId(context, "tv"));
        assertEquals("30元", label.getText().toString());
        assertSame(item, adapter.getView(1, item, null));
        assertEquals("648元", label.getText().toString());
    }
}
