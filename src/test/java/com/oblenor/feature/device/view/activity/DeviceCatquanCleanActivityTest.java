/*
 * Drives the fountain clean reminder through DeviceCatquanCleanActivity's click handler, passing a
 * view tagged with the switch row's SettingItem as a tapped row would. The first test stores a
 * 3-day reminder and then turns it off, so switching it back on must reuse the stored cycle. It
 * checks the server's waterBoxCleanRemind setting and the page's cycle and next-time rows. The
 * second test starts from a reminder never set. row finds rows by their string-resource titles;
 * remind reads the setting out of the device info.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.device;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.info;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The fountain's clean reminder: switched on from the page with its kept cycle, the server plans the next one and the page shows it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCatquanCleanActivityTest {

    @Test
    public void reminderSwitchedOnIsKeptAndShown() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u31");
        // device(id) gives a request body naming this device; status, cycle and a remind time are
        // added to it.
        JsonObject on = device(id);
        on.addProperty("status", true);
        on.addProperty("cycle", 3);
        JsonObject at = new JsonObject();
        for (String[] f : new String[][]{{"year", "2026"}, {"month", "1"}, {"day", "1"}, {"hour", "9"}, {"minute", "0"}}) {
            at.addProperty(f[0], Integer.parseInt(f[1]));
        }
        on.add("remindTime", at);
        Cloud.call("/catquan.SettingApi/CleanRemind", on);
        // Turning the reminder off afterwards leaves cycle 3 stored with status false, the state
        // the page must restore from.
        JsonObject off = device(id);
        off.addProperty("status", false);
        Cloud.call("/catquan.SettingApi/CleanRemind", off);
        DeviceCatquanCleanActivity screen = open(DeviceCatquanCleanActivity.class, id);
        String switchTitle = StringUtils.getString(R.string.device_catquan_box_clean_title);
        // Row values are strings, so the off state reads "false".
        assertEquals("false", row(screen, switchTitle).getValue());
        // A bare view carrying the row in id_view_data is enough for onClick, so no list row has
        // to be laid out and found.
        View view = new View(screen);
        view.setTag(R.id.id_view_data, row(screen, switchTitle));
        // Seconds taken before the click form the base for the bounds on the server's planned
        // time.
        long before = System.currentTimeMillis() / 1000;

        screen.onClick(view);

        Cloud.until(() -> remind(id).get("status").getAsBoolean());
        JsonObject kept = remind(id);
        assertTrue(kept.get("status").getAsBoolean());
        assertEquals(3, kept.get("cycle").getAsInt());
        long next = kept.get("nextTime").getAsLong();
        // nextTime must fall 3 × 86,400 = 259,200 seconds after the click, with 60 seconds allowed
        // either side for the time the server takes and the wait.
        assertTrue(next >= before + 3 * 86_400 - 60 && next <= before + 3 * 86_400 + 60);
        // The page refreshes after the server has stored the reminder, so its row is polled
        // separately.
        Cloud.until(() -> "true".equals(row(screen, switchTitle).getValue()));
        assertEquals("true", row(screen, switchTitle).getValue());
        assertEquals("Every 3 days", row(screen, StringUtils.getString(R.string.device_settings_catta_sand_remind_cycle_title)).getValue());
        // The expected text is nextTime converted from seconds to milliseconds, formatted to the
        // minute in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(next * 1000)),
                row(screen, StringUtils.getString(R.string.device_settings_catta_sand_remind_next_title)).getValue());
    }

    /** A new fountain, its reminder never set: switched on from the page, it is kept on. */
    @Test
    public void reminderNeverSetIsSwitchedOn() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u31");
        DeviceCatquanCleanActivity screen = open(DeviceCatquanCleanActivity.class, id);
        String switchTitle = StringUtils.getString(R.string.device_catquan_box_clean_title);
        assertEquals("false", row(screen, switchTitle).getValue());
        View view = new View(screen);
        view.setTag(R.id.id_view_data, row(screen, switchTitle));

        screen.onClick(view);

        // remind returns null until the setting exists, so the null check must come first.
        Cloud.until(() -> remind(id) != null && remind(id).get("status").getAsBoolean());
        assertTrue(remind(id) != null && remind(id).get("status").getAsBoolean());
    }

    /**
     * Throws AssertionError instead of returning null, so a missing row fails with its title.
     */
    private static SettingItem row(DeviceCatquanCleanActivity screen, String title) {
        for (SettingItem item : screen.getItems()) {
            if (title.equals(item.getTitle())) {
                return item;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * info's exception is wrapped so remind can be called inside until lambdas. A missing
     * waterBoxCleanRemind yields null, while a missing settingState fails inside the try and is
     * rethrown wrapped.
     */
    private static JsonObject remind(long id) {
        try {
            return info(id).getAsJsonObject("settingState").getAsJsonObject("waterBoxCleanRemind");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
