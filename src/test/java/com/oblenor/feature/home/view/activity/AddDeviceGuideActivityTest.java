/*
 * Runs the first-run guide under Robolectric, reads the intents it starts through its shadow, and
 * builds HomeActivity from each intent to see what Home starts next. One test drives back, Add and
 * Skip in that order on the same guide instance, so each step reads only the intents its own click
 * produced.
 */
package com.oblenor.feature.home.view.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.oblenor.app.Cloud;
import com.oblenor.feature.device.view.activity.DeviceAddActivity;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The first-run "add a device" prompt: back is blocked, Add leads through Home to adding a device, Skip to Home alone. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceGuideActivityTest {

    @Test
    public void addOpensHomeWhichOpensDeviceAddSkipOpensHomeOnly() throws Exception {
        Cloud.signIn();
        AddDeviceGuideActivity guide = Robolectric.buildActivity(AddDeviceGuideActivity.class).setup().get();

        // Both the down and the up event are sent, because a handler could act on either; the
        // guide still not finishing shows back was swallowed.
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(guide.isFinishing());

        guide.findViewById(R.id.btn_add).performClick();
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home gets window focus here because the test then waits for it to start
        // DeviceAddActivity on its own.
        HomeActivity shown = Robolectric.buildActivity(HomeActivity.class, home).setup().windowFocusChanged(true).get();
        // peek leaves the intent queued, so the get on the next line can still read it.
        Cloud.until(() -> shadowOf(shown).peekNextStartedActivity() != null);
        assertEquals(DeviceAddActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());

        guide.findViewById(R.id.btn_skip).performClick();
        home = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity plain = Robolectric.buildActivity(HomeActivity.class, home).setup().windowFocusChanged(true).get();
        // The condition never holds, so this call only waits out its limit of 1, giving the plain
        // Home time to start anything it would.
        Cloud.until(() -> false, 1);
        // Drains every intent the plain Home started and rejects DeviceAddActivity among them;
        // String.valueOf turns a null class name into text instead of failing on it.
        for (Intent next; (next = shadowOf(plain).getNextStartedActivity()) != null; ) {
            assertFalse(DeviceAddActivity.class.getName().equals(String.valueOf(next.getComponent().getClassName())));
        }
    }
}
