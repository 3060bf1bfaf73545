/*
 * Follows the offline help chain. The offline screen for model u10 shows one reconnect span in its
 * fourth content text, and clicking it starts the recovery activity. The recovery fragment enables
 * its confirm button only after the confirm text is tapped. Confirming starts an add intent, which
 * AddStation parses back to the same model.
 */
package com.oblenor.feature.device.view.activity;

import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.oblenor.common.router.device.AddStation;
import com.oblenor.feature.device.view.fragment.DeviceRecoveryFragment;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.listener.OfflineReconnectSpan;
import app.routes.RouteResolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline help: its reconnect link opens the reset page for the model, whose confirm (once ticked) starts adding that model again. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOfflineActivityTest {

    @Test
    public void reconnectLeadsToAddingTheSameModel() {
        DeviceOfflineActivity offline = Robolectric.buildActivity(DeviceOfflineActivity.class,
                RouteResolver.toStation("melvilia://router/device/offline?model=u10").createIntent(RuntimeEnvironment.getApplication()))
                .setup().get();
        TextView text = offline.findViewById(R.id.tv_content_4);
        // Exactly one span is expected; the test clicks it directly instead of simulating a touch
        // on the text.
        OfflineReconnectSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), OfflineReconnectSpan.class);
        assertEquals(1, links.length);

        links[0].onClick(text);
        Intent reset = shadowOf(offline).getNextStartedActivity();
        assertEquals(DeviceRecoveryActivity.class.getName(), reset.getComponent().getClassName());
        // The started intent is built into a real activity so the model it carries reaches the
        // recovery fragment.
        DeviceRecoveryActivity recovery = Robolectric.buildActivity(DeviceRecoveryActivity.class, reset).setup().get();
        DeviceRecoveryFragment page = (DeviceRecoveryFragment) recovery.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);

        assertFalse(page.getConfirmButton().isEnabled());
        // Tapping the confirm text ticks the acknowledgement; before it, the confirm button must
        // stay disabled.
        page.getConfirmText().performClick();
        assertTrue(page.getConfirmButton().isEnabled());
        page.getConfirmButton().performClick();

        Intent add = shadowOf(recovery).getNextStartedActivity();
        // A fresh AddStation parses the started intent the way a route reader does, proving u10
        // survived both hops.
        AddStation station = new AddStation();
        station.parseIntent(add);
        assertEquals("u10", station.model);
    }
}
