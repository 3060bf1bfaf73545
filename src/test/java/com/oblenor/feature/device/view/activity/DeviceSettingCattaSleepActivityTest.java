/*
 * Covers the sleep (do-not-disturb) page of a u10 device, reached from the settings list. Cloud
 * first stores the setting off with a schedule from 22:00 to 07:00 on all seven days, so the
 * switch row opens reading false. onClick on a View tagged with that row must store status true on
 * the server and keep the hours. The page must then read true and show both hours in their rows.
 */
package com.oblenor.feature.device.view.activity;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.device;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.info;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sleep mode, opened from the settings list: switched on from its page with the kept hours, it is kept on the device and the page shows its hours. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingCattaSleepActivityTest {

    @Test
    public void sleepSwitchedOnIsKeptAndShown() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        JsonObject off = device(id);
        off.addProperty("status", false);
        // The stored hours cross midnight, 22:00 to 07:00, and the test checks they come through
        // the switch untouched.
        JsonObject schedule = new JsonObject();
        schedule.addProperty("startTime", "22:00");
        schedule.addProperty("endTime", "07:00");
        JsonArray days = new JsonArray();
        // Days 0 through 6, one entry for each of the seven days.
        for (int d = 0; d < 7; d++) {
            days.add(d);
        }
        schedule.add("startDays", days);
        off.add("schedule", schedule);
        Cloud.call("/catta.SettingApi/DoNotDisturb", off);
        // The settings-list row opened here is titled by the device_settings_clean_auto string.
        // openFromList asserts by class name that it starts this page.
        DeviceSettingCattaSleepActivity screen = DeviceSettingsActivityTest.openFromList(id, R.string.device_settings_clean_auto, DeviceSettingCattaSleepActivity.class);
        String switchTitle = StringUtils.getString(R.string.device_settings_sleep_auto);
        assertEquals("false", row(screen, switchTitle).getValue());
        View view = new View(screen);
        view.setTag(R.id.id_view_data, row(screen, switchTitle));

        screen.onClick(view);

        // The server and the page are awaited separately because each reflects the change on its
        // own.
        Cloud.until(() -> sleep(id).get("status").getAsBoolean());
        assertTrue(sleep(id).get("status").getAsBoolean());
        assertEquals("22:00", sleep(id).getAsJsonObject("schedule").get("startTime").getAsString());
        assertEquals("07:00", sleep(id).getAsJsonObject("schedule").get("endTime").getAsString());
        Cloud.until(() -> "true".equals(row(screen, switchTitle).getValue()));
        assertEquals("true", row(screen, switchTitle).getValue());
        // The start and end rows must show the kept strings exactly as stored.
        assertEquals("22:00", row(screen, StringUtils.getString(R.string.device_settings_sleep_start)).getValue());
        assertEquals("07:00", row(screen, StringUtils.getString(R.string.device_settings_sleep_end)).getValue());
    }

    /**
     * Matches rows from getItems by title. The first match wins, and a missing row fails with its
     * title in the message.
     */
    private static SettingItem row(DeviceSettingCattaSleepActivity screen, String title) {
        for (SettingItem item : screen.getItems()) {
            if (title.equals(item.getTitle())) {
                return item;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Reads doNotDisturb from fresh device info on each call and rethrows any failure unchecked.
     */
    private static JsonObject sleep(long id) {
        try {
            return info(id).getAsJsonObject("settingState").getAsJsonObject("doNotDisturb");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
