/*
 * Exercises the fountain's water-cycle page, opened directly for a u30 device. Cloud first stores
 * water cycle mode 2, which the page shows by colouring the continuous title as checked, and clean
 * mode 1. Clicking the smart layout and then confirm must store water cycle 1 and leave clean mode
 * at 1. It must also swap the checked and unchecked text colours between the two titles.
 */
package com.oblenor.feature.device.view.activity;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.device;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.info;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.open;
import static org.junit.Assert.assertEquals;

/** The fountain's water cycle: the smart mode picked and confirmed is kept on the device, apart from its clean mode, and shown picked. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingCatspringCycleActivityTest {

    @Test
    public void smartModeConfirmedIsKeptAndShown() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u30");
        JsonObject continuous = device(id);
        continuous.addProperty("mode", 2);
        Cloud.call("/catspring.SettingApi/WaterCycle", continuous);
        // A separate clean mode is stored so the test can show that saving the water cycle does
        // not overwrite it.
        JsonObject manualClean = device(id);
        manualClean.addProperty("mode", 1);
        Cloud.call("/catspring.SettingApi/CleanMode", manualClean);
        DeviceSettingCatspringCycleActivity screen = open(DeviceSettingCatspringCycleActivity.class, id);
        TextView smart = screen.findViewById(R.id.cat_spring_water_model_smart_title);
        TextView continueTitle = screen.findViewById(R.id.cat_spring_water_model_continue_title);
        // The picked state is read from text colour, compared against the resolved colour
        // resources.
        int checked = ContextCompat.getColor(screen, R.color.device_guide_check_text_color);
        assertEquals(checked, continueTitle.getCurrentTextColor());

        screen.findViewById(R.id.cat_spring_water_model_smart_ly).performClick();
        screen.findViewById(R.id.cat_spring_water_model_confirm).performClick();

        // waterCycle returns 0 while the setting is absent, so the wait keeps going instead of
        // failing.
        Cloud.until(() -> waterCycle(id) == 1);
        assertEquals(1, waterCycle(id));
        assertEquals(1, info(id).getAsJsonObject("settingState").getAsJsonObject("cleanMode").get("mode").getAsInt());
        assertEquals(checked, smart.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(screen, R.color.device_guide_uncheck_text_color), continueTitle.getCurrentTextColor());
    }

    private static int waterCycle(long id) {
        try {
            JsonObject state = info(id).getAsJsonObject("settingState");
            // A device with no waterCycle entry yields 0, which is never the mode this test waits
            // for.
            return state.has("waterCycle") ? state.getAsJsonObject("waterCycle").get("mode").getAsInt() : 0;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
