/*
 * Checks that tapping setting rows on a device's settings screen changes the setting both on
 * screen and in the server's settingState. Each test adds a device through Cloud and opens the
 * screen with DeviceSettingsActivityTest.open. It then triggers a row, either through click, which
 * calls handleSettingItemClick directly, or through DeviceSettingsActivityTest.tap. Cloud.until
 * waits for the change before the asserts. The settings helper reads what the screen holds, while
 * state and locked read what the server holds, so each test can compare both sides.
 */
package com.oblenor.feature.device.view.activity;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.model2.DeviceSettings;
import app.util.SettingLookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings rows: the litter box's and the fountains' child locks and the litter box's deodorize mode each flip on the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsLockTest {

    @Test
    public void lockRowLocksTheDevice() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceSettingsActivity screen = DeviceSettingsActivityTest.open(id);

        click(screen, R.string.device_summary_setting_catta_lock);

        // The screen's settings are polled first, so the server's settingState is only checked
        // once the screen has seen the change.
        Cloud.until(() -> settings(screen).isLockStatus());
        assertTrue(settings(screen).isLockStatus());
        assertTrue(state(id).get("lockStatus").getAsBoolean());
    }

    @Test
    public void fountainsLockRowsLockTheDevice() throws Exception {
        // Each model gets its own device and screen, and the model name is the assert message so a
        // failure shows which model broke.
        for (String model : new String[]{"u30", "u31"}) {
            long id = Cloud.addDeviceAfterSignIn(model);
            DeviceSettingsActivity screen = DeviceSettingsActivityTest.open(id);

            // The tap goes through the shared helper, which finds the row by its title text; the 0
            // is passed as that helper expects.
            DeviceSettingsActivityTest.tap(screen, StringUtils.getString(R.string.device_summary_setting_catta_lock), 0);

            Cloud.until(() -> locked(id));
            assertTrue(model, locked(id));
        }
    }

    @Test
    public void fountainLockShowsEachRowOnce() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u30");
        DeviceSettingsActivity screen = DeviceSettingsActivityTest.open(id);
        String lock = StringUtils.getString(R.string.device_summary_setting_catta_lock);

        DeviceSettingsActivityTest.tap(screen, lock, 0);

        // The test waits for a lock row showing "true", then counts twice: one row with that
        // value, and one row with the title whatever its value, so a new row added next to the old
        // one fails.
        Cloud.until(() -> rows(screen, lock, "true") > 0);
        assertEquals(1, rows(screen, lock, "true"));
        assertEquals(1, rows(screen, lock, null));
    }

    @Test
    public void deodorizeRowTurnsAutoModeOff() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        // The server's deodorize mode is set to 2 before the screen opens, so the screen loads
        // that mode; after the click both the screen and the server must hold mode 1.
        JsonObject auto = DeviceRemindSettingActivityTest.device(id);
        auto.addProperty("mode", 2);
        Cloud.call("/catta.CommandApi/Deodorize", auto);
        DeviceSettingsActivity screen = DeviceSettingsActivityTest.open(id);

        click(screen, R.string.device_summary_setting_catta_deodorize);

        Cloud.until(() -> !settings(screen).getDeodorize().isAutoMode());
        assertEquals(1, settings(screen).getDeodorize().mode);
        assertEquals(1, state(id).getAsJsonObject("deodorize").get("mode").getAsInt());
    }

    private static void click(DeviceSettingsActivity screen, int title) {
        // Only the title is set on this row. It is handed to handleSettingItemClick with the
        // screen's own device detail, so no view in the list is touched.
        SettingItem row = new SettingItem(1);
        row.setTitle(StringUtils.getString(title));
        screen.handleSettingItemClick(row, (DeviceDetailEntity) screen.getDeviceDetail());
    }

    private static int rows(DeviceSettingsActivity screen, String title, String value) {
        int n = 0;
        for (SettingItem item : screen.getItemList()) {
            // A null value counts every row with the title. A non-null value also requires an
            // equal item value; for example, a lock row with value "true" matches both ("lock",
            // "true") and ("lock", null).
            if (title.equals(item.getTitle()) && (value == null || value.equals(item.getValue()))) {
                n++;
            }
        }
        return n;
    }

    private static DeviceSettings settings(DeviceSettingsActivity screen) {
        // The DeviceSettings object is read from the screen's current device detail, not from the
        // server.
        return (DeviceSettings) SettingLookup.getSetting("", new Object[0], screen.getDeviceDetail(), DeviceSettings.class);
    }

    private static boolean locked(long id) {
        try {
            JsonObject state = state(id);
            // A settingState without lockStatus counts as unlocked instead of throwing on a
            // missing key.
            return state.has("lockStatus") && state.get("lockStatus").getAsBoolean();
        } catch (Exception e) {
            // The checked exception from state is wrapped, so locked can be called inside the
            // Cloud.until lambda without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject state(long id) throws Exception {
        // settingState is the nested object in the server's device info that the assertions
        // compare against.
        return DeviceRemindSettingActivityTest.info(id).getAsJsonObject("settingState");
    }
}
