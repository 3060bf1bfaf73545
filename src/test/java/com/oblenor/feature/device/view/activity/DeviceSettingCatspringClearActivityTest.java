/*
 * Covers the fountain's clean-mode page, opened from the settings list. Cloud first gives a u30
 * device clean mode 2 with cycle 4, so the page opens on its auto title. The mode row is then
 * handed to onClick on a tagged View, and the dialog's second button is clicked. Afterwards the
 * server's cleanMode must read mode 3, cycle 3 and hour 19. The page must show the timed title,
 * 19:00, and the server's nextCleanDate in its rows.
 */
package com.oblenor.feature.device.view.activity;

import android.view.View;
import android.view.ViewGroup;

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

/** The fountain's clean mode, opened from the settings list: timed cleaning picked on the page is kept with its default time, and the page shows its rows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingCatspringClearActivityTest {

    @Test
    public void timedCleaningPickedIsKeptAndShown() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u30");
        JsonObject auto = device(id);
        // Starting from cycle 4 means the later check for cycle 3 can only pass if picking timed
        // replaced the cycle.
        auto.addProperty("mode", 2);
        auto.addProperty("cycle", 4);
        Cloud.call("/catspring.SettingApi/CleanMode", auto);
        DeviceSettingCatspringClearActivity screen = DeviceSettingsActivityTest.openFromList(id, R.string.device_settings_catspring_item_clear_title, DeviceSettingCatspringClearActivity.class);
        String modeTitle = StringUtils.getString(R.string.device_settings_catspring_clean_item_model_title);
        assertEquals(StringUtils.getString(R.string.device_settings_catspring_clean_model_auto), row(screen, modeTitle).getValue());
        View view = new View(screen);
        view.setTag(R.id.id_view_data, row(screen, modeTitle));

        screen.onClick(view);
        // the dialog's choices: auto, timed, manual
        ((ViewGroup) screen.getModeDialog().findViewById(R.id.ll_action_btn_container)).getChildAt(1).performClick();

        // The test waits on the server's mode, then reads cleanMode once, so every following check
        // sees the same snapshot.
        Cloud.until(() -> cleanMode(id).get("mode").getAsInt() == 3);
        JsonObject kept = cleanMode(id);
        assertEquals(3, kept.get("mode").getAsInt());
        assertEquals(3, kept.get("cycle").getAsInt());
        assertEquals(19, kept.getAsJsonObject("date").get("hour").getAsInt());
        String timed = StringUtils.getString(R.string.device_settings_catspring_clean_model_period);
        Cloud.until(() -> timed.equals(row(screen, modeTitle).getValue()));
        assertEquals(timed, row(screen, modeTitle).getValue());
        // The time row must read 19:00, matching the hour 19 kept on the server.
        assertEquals("19:00", row(screen, StringUtils.getString(R.string.device_settings_catspring_clean_item_clean_date)).getValue());
        // The next-clean row must show the server's nextCleanDate string exactly as stored.
        assertEquals(kept.get("nextCleanDate").getAsString(),
                row(screen, StringUtils.getString(R.string.device_settings_catspring_clean_item_clean_next)).getValue());
    }

    /**
     * Rows come from getItems and are matched by title. The first match wins, and a missing title
     * fails with an AssertionError that names it.
     */
    private static SettingItem row(DeviceSettingCatspringClearActivity screen, String title) {
        for (SettingItem item : screen.getItems()) {
            if (title.equals(item.getTitle())) {
                return item;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Reads cleanMode from fresh device info on each call and rethrows any failure unchecked.
     */
    private static JsonObject cleanMode(long id) {
        try {
            return info(id).getAsJsonObject("settingState").getAsJsonObject("cleanMode");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
