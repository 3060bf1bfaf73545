/*
 * Checks that tapping the waste box panel on a u10's device page starts DeviceExplainActivity. The
 * explain page is built from the captured intent. The test then fetches the same explanation
 * itself through GetExplain, with the device's fields and type "box", and polls until some
 * TextView under the page's content root contains it.
 */
package com.oblenor.feature.device.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.feature.device.view.fragment.DeviceDetailCommandsTest;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A part explained: the waste box panel on the device page opens its explain page, which shows what the server says of it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceExplainActivityTest {

    @Test
    public void theWasteBoxPanelShowsTheServersExplanation() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceDetailFragment detail = DeviceDetailCommandsTest.open(id);
        // ll_right is the panel's right-hand area in the card, the tap that opens the explanation.
        DeviceDetailCommandsTest.clickInCard(detail, R.id.ll_right);

        // Robolectric records started intents rather than launching them, so the next one is read
        // from the host activity's shadow and built by hand.
        Intent started = Shadows.shadowOf(detail.requireActivity()).getNextStartedActivity();
        assertEquals(DeviceExplainActivity.class.getName(), started.getComponent().getClassName());
        DeviceExplainActivity screen = Robolectric.buildActivity(DeviceExplainActivity.class, started)
                .setup().windowFocusChanged(true).get();

        // device(id) gives the fields naming this device; adding type "box" asks for the same
        // explanation the panel's page should show.
        JsonObject explain = device(id);
        explain.addProperty("type", "box");
        String content = Cloud.call("/catta.InfoApi/GetExplain", explain).get("content").getAsString();
        View page = screen.findViewById(android.R.id.content);
        // The page loads its text asynchronously, so the view tree is searched again on each poll.
        Cloud.until(() -> shows(page, content));
        assertTrue(shows(page, content));
    }

    /**
     * Depth-first search: true if this view or any descendant is a TextView whose text contains
     * the string, so explanation text that sits inside a longer text still matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
