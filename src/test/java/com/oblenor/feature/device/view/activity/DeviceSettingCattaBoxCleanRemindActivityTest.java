/*
 * Checks the box-clean reminder page of a u10 device. Cloud stores the reminder switched off, so
 * the page opens with its switch row reading false. onClick on a View tagged with that row turns
 * the reminder on. The server must then hold status true, cycle 3, and a nextTime three days after
 * the click. The page must show true, the cycle text, and nextTime formatted to the minute. The
 * row helper reads the page's private items list by reflection.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.device;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.info;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The box-full reminder: switched on from the page, the server plans the next one three days on and the page shows it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingCattaBoxCleanRemindActivityTest {

    @Test
    public void reminderSwitchedOnIsKeptAndShown() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        JsonObject off = device(id);
        off.addProperty("status", false);
        Cloud.call("/catta.SettingApi/BoxCleanRemind", off);
        DeviceSettingCattaBoxCleanRemindActivity screen = open(DeviceSettingCattaBoxCleanRemindActivity.class, id);
        String switchTitle = StringUtils.getString(R.string.device_settings_catta_remind_clean_title);
        assertEquals("false", row(screen, switchTitle).getValue());
        View view = new View(screen);
        view.setTag(R.id.id_view_data, row(screen, switchTitle));
        // Taken in epoch seconds just before the click, as the lower bound for the server's
        // nextTime.
        long before = System.currentTimeMillis() / 1000;

        screen.onClick(view);

        Cloud.until(() -> remind(id).get("status").getAsBoolean());
        JsonObject kept = remind(id);
        assertEquals(3, kept.get("cycle").getAsInt());
        long next = kept.get("nextTime").getAsLong();
        // Three days is 3 * 86,400 = 259,200 seconds, with 60 seconds of slack either side. For
        // example, before = 1,000,000 accepts a nextTime from 1,259,140 to 1,259,260.
        assertTrue(next >= before + 3 * 86_400 - 60 && next <= before + 3 * 86_400 + 60);
        Cloud.until(() -> "true".equals(row(screen, switchTitle).getValue()));
        assertEquals("true", row(screen, switchTitle).getValue());
        assertEquals("Every 3 days", row(screen, StringUtils.getString(R.string.device_settings_catta_remind_cycle_title)).getValue());
        // nextTime is in seconds, so it is multiplied by 1000 for Date. SimpleDateFormat uses the
        // default time zone, and the page's text must match that rendering exactly.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(next * 1000)),
                row(screen, StringUtils.getString(R.string.device_settings_catta_remind_next_title)).getValue());
    }

    @SuppressWarnings("unchecked")
    private static SettingItem row(DeviceSettingCattaBoxCleanRemindActivity screen, String title) {
        try {
            // Rows are read from the page's private items field by reflection. If that field is
            // renamed, this helper throws IllegalStateException wrapping NoSuchFieldException.
            Field items = DeviceSettingCattaBoxCleanRemindActivity.class.getDeclaredField("items");
            items.setAccessible(true);
            for (SettingItem item : (List<SettingItem>) items.get(screen)) {
                if (title.equals(item.getTitle())) {
                    return item;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Reads boxCleanRemindTime from fresh device info on each call, so waits inside Cloud.until
     * see updates.
     */
    private static JsonObject remind(long id) {
        try {
            return info(id).getAsJsonObject("settingState").getAsJsonObject("boxCleanRemindTime");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
