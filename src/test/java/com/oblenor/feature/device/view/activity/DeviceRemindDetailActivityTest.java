/*
 * Tests a reminder's detail reached from the maintenance list. After the server's reminders for a
 * u10 are expired, the list's first item is opened, and the detail must show the Litter change
 * title and its warning, with card status 2. Its cancel button resets the reminder: the warning
 * hides, a toast names it, and the card info reads 14 days left. card() reads the first card from
 * GetCardList.
 */
package com.oblenor.feature.device.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A reminder's detail, opened from the maintenance list: an overdue reminder shows its warning and its reset reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRemindDetailActivityTest {

    @Test
    public void resetStartsTheReminderAgain() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        Cloud.state().expireReminders(id);
        DeviceRemindSettingActivity list = DeviceSettingsActivityTest.openFromList(id, R.string.device_settings_remind_clean, DeviceRemindSettingActivity.class);
        Cloud.until(() -> !list.getRemindItems().isEmpty());
        // onClick takes its reminder from the view's id_view_data tag, so any view carrying that
        // tag opens the detail.
        View row = new View(list);
        row.setTag(R.id.id_view_data, list.getRemindItems().get(0));
        list.onClick(row);
        Intent started = shadowOf(list).getNextStartedActivity();
        DeviceRemindDetailActivity detail = Robolectric.buildActivity(DeviceRemindDetailActivity.class, started).setup().get();
        TextView title = detail.findViewById(R.id.device_remind_title);
        assertEquals("Litter change", title.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.device_remind_warm).getVisibility());
        // Status 2 is what the first card holds after expireReminders.
        assertEquals(2, card(id).get("status").getAsInt());

        detail.findViewById(R.id.device_remind_cancel).performClick();

        // The reset is complete once the warning is gone; the toast and the 14-day info are
        // checked only after that.
        Cloud.until(() -> detail.findViewById(R.id.device_remind_warm).getVisibility() == View.GONE);
        assertEquals(View.GONE, detail.findViewById(R.id.device_remind_warm).getVisibility());
        assertEquals("Litter change reset", ShadowToast.getTextOfLatestToast());
        assertEquals("14 days left", card(id).get("info").getAsString());
    }

    private static JsonObject card(long id) throws Exception {
        return Cloud.call("/device.DeviceApi/GetCardList", DeviceRemindSettingActivityTest.device(id))
                .getAsJsonArray("list").get(0).getAsJsonObject();
    }
}
