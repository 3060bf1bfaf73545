/*
 * Checks u11 weight calibration on DeviceCalibrateActivity, opened through
 * DeviceRemindSettingActivityTest.open for a device added after sign-in. The footer is clicked
 * three times; before each later click, the test waits for the DeviceGuideStep tagged on the step
 * view to reach the next state. It then checks that exactly one command went to the device, action
 * 1 on /device.CommandApi/Action, and that the page shows its third title and its first view.
 */
package com.oblenor.feature.device.view.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.feature.device.view.fragment.DeviceU11CalibrateFragment;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.device.model2.DeviceGuideStep;

import static org.junit.Assert.assertEquals;

/** u11 weight calibration: box emptied, calibration started on the device, its completed step offers "done". */
@RunWith(RobolectricTestRunner.class)
public class DeviceCalibrateActivityTest {

    @Test
    public void calibratesTheEmptyBox() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u11");
        DeviceCalibrateActivity screen = DeviceRemindSettingActivityTest.open(DeviceCalibrateActivity.class, id);
        DeviceU11CalibrateFragment page = (DeviceU11CalibrateFragment) screen.getSupportFragmentManager().getFragments().get(0);

        page.getFooterView().performClick();
        // The first click must bind a step to the step view before the footer is clicked again.
        Cloud.until(() -> step(page) != null);
        page.getFooterView().performClick();
        // The second click must lead to a completed step before the third click, which should
        // return the page to its first view.
        Cloud.until(() -> step(page) != null && step(page).isCompleted());
        page.getFooterView().performClick();
        Cloud.until(() -> page.getFirstView().getVisibility() == View.VISIBLE, 5);

        List<JsonObject> sent = Cloud.state().commandsSent(id);
        // One command across three clicks means only one of them reached the device.
        assertEquals(1, sent.size());
        assertEquals("/device.CommandApi/Action", sent.get(0).get("path").getAsString());
        assertEquals(1, sent.get(0).get("action").getAsInt());
        assertEquals(StringUtils.getString(R.string.device_calibrate_init_title_3), page.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, page.getFirstView().getVisibility());
    }

    /**
     * Reads the step from the step view's id_view_data tag; it is null until a step is bound.
     */
    private static DeviceGuideStep step(DeviceU11CalibrateFragment page) {
        return (DeviceGuideStep) page.getStepView().getTag(R.id.id_view_data);
    }
}
