/*
 * Drives SettingNotifyActivity under Robolectric by tapping the push switch twice. After each tap
 * it checks that the stored business push flag and the drawable the switch shows agree. The stored
 * flag defaults to true when the key is absent, and the first check expects the on drawable before
 * any tap.
 */
package com.oblenor.feature.settings.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.oblenor.app.Screens;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import app.support.CacheHolder;
import com.oblenor.app.Cloud;

/** Business push switch: SettingNotifyActivity's switch, flipped after the server answers. */
@RunWith(RobolectricTestRunner.class)
public class SettingNotifyActivityTest {

    private static boolean stored() {
        return CacheHolder.getDefaultCache().getBoolean("notification_push_flag_business", true);
    }

    private static int shown(ImageView view) {
        // Compares the switch state by the drawable resource the current image was created from,
        // not by pixels.
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSwitchTurnsBusinessPushOffAndOnAgain() throws Exception {
        Cloud.state();
        SettingNotifyActivity screen = Robolectric.buildActivity(SettingNotifyActivity.class).setup().get();
        // App's activity tracking is registered by the first App of the JVM only
        ActivityUtil.setCurrentActivity(screen);
        ImageView toggle = screen.findViewById(R.id.iv_notify);
        assertEquals(R.drawable.common_switch_yellow, shown(toggle));

        toggle.performClick();
        // The flag changes only after the server answers, so the test settles for a second before
        // reading the cache and the drawable.
        Screens.settle(Duration.ofSeconds(1));
        assertFalse(stored());
        assertEquals(R.drawable.common_switch_unallow, shown(toggle));

        toggle.performClick();
        Screens.settle(Duration.ofSeconds(1));
        assertTrue(stored());
        assertEquals(R.drawable.common_switch_yellow, shown(toggle));
    }
}
