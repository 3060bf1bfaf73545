/*
 * Checks the auto-cover page of a u10 device. Cloud stores auto cover off, so the page opens with
 * its first row reading false. onClick on a View tagged with that row must store autoCover true on
 * the server. The row must then read true under the auto-cover title.
 */
package com.oblenor.feature.device.view.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.device;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.info;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.open;
import static org.junit.Assert.assertEquals;

/** Auto cover: switched on from its page, it is kept on the device and the page shows it on. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingCattaCoverActivityTest {

    @Test
    public void autoCoverSwitchedOnIsKeptAndShown() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        JsonObject off = device(id);
        off.addProperty("status", false);
        Cloud.call("/catta.SettingApi/AutoCover", off);
        DeviceSettingCattaCoverActivity screen = open(DeviceSettingCattaCoverActivity.class, id);
        // The row's value is the switch state as the string "false" or "true".
        assertEquals("false", row(screen).getValue());
        View view = new View(screen);
        view.setTag(R.id.id_view_data, row(screen));

        screen.onClick(view);

        // autoCover is a plain boolean in settingState, so the helper itself serves as the wait
        // condition.
        Cloud.until(() -> autoCover(id));
        assertEquals(true, autoCover(id));
        Cloud.until(() -> "true".equals(row(screen).getValue()));
        assertEquals("true", row(screen).getValue());
        assertEquals(StringUtils.getString(R.string.device_settings_cover_auto), row(screen).getTitle());
    }

    private static SettingItem row(DeviceSettingCattaCoverActivity screen) {
        try {
            Field items = DeviceSettingCattaCoverActivity.class.getDeclaredField("items");
            items.setAccessible(true);
            // Takes the first entry of the private items field by reflection. An empty list throws
            // IndexOutOfBoundsException, which is not caught here.
            return (SettingItem) ((List<?>) items.get(screen)).get(0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean autoCover(long id) {
        try {
            // If autoCover is absent, get returns null and getAsBoolean fails. That failure is
            // rethrown unchecked.
            return info(id).getAsJsonObject("settingState").get("autoCover").getAsBoolean();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
