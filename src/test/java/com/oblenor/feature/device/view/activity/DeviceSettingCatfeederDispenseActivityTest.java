/*
 * Checks two feeder dispense-mode pages against the server's dispenseMode setting: the page
 * reached from the settings list, and DeviceSettingNewCatfeederDispenseActivity opened directly.
 * Each test first stores mode 1 with its weights through Cloud, so the page opens showing the auto
 * title. It then passes the page a new View tagged with the mode row, the way a list click hands a
 * row over, and clicks the dialog's first button. Afterwards the server must hold mode 3 with the
 * weights unchanged, and the row must show the period title.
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
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The feeder's dispense mode: the period mode picked on the page (opened from the settings list) is kept on the device, with its weights, and shown. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingCatfeederDispenseActivityTest {

    @Test
    public void periodModePickedIsKeptAndShown() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u20");
        JsonObject auto = device(id);
        // Mode 1 is what the page shows as auto. Setting the weights here lets the test check that
        // the mode switch carries them over unchanged.
        auto.addProperty("mode", 1);
        auto.addProperty("onceWeight", 20);
        auto.addProperty("totalWeight", 300);
        Cloud.call("/catfeeder.SettingApi/DispenseMode", auto);
        DeviceSettingCatfeederDispenseActivity screen = DeviceSettingsActivityTest.openFromList(id, R.string.device_settings_catfeeder_item_dispense_title, DeviceSettingCatfeederDispenseActivity.class);
        String modeTitle = StringUtils.getString(R.string.device_settings_catfeeder_dispense_model_title);
        assertEquals(StringUtils.getString(R.string.device_settings_catfeeder_dispense_model_auto), row(screen, modeTitle).getValue());
        // onClick reads the row from the view's id_view_data tag, so a new View tagged with the
        // row drives it without finding the drawn cell.
        View view = new View(screen);
        view.setTag(R.id.id_view_data, row(screen, modeTitle));

        screen.onClick(view);
        // the dialog's first choice: period
        ((ViewGroup) screen.getDispenseDialog().findViewById(R.id.ll_action_btn_container)).getChildAt(0).performClick();

        // The mode change reaches the server after the click, so the test waits for mode 3 before
        // reading the weights.
        Cloud.until(() -> plan(id).get("mode").getAsInt() == 3);
        assertEquals(3, plan(id).get("mode").getAsInt());
        assertEquals(20, plan(id).get("onceWeight").getAsInt());
        assertEquals(300, plan(id).get("totalWeight").getAsInt());
        String period = StringUtils.getString(R.string.device_settings_catfeeder_dispense_model_period);
        // The row's text updates separately from the server state, so it gets its own wait.
        Cloud.until(() -> period.equals(row(screen, modeTitle).getValue()));
        assertEquals(period, row(screen, modeTitle).getValue());
        // the period's repeat days open their picker
        view.setTag(R.id.id_view_data, row(screen, StringUtils.getString(R.string.device_catfeeder_setting_plan_circle)));
        screen.onClick(view);
        assertTrue(screen.getPlanCircleDialog().isShowing());
    }

    @Test
    public void newerPagePeriodModePickedIsKeptAndShown() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u20");
        JsonObject auto = device(id);
        auto.addProperty("mode", 1);
        auto.addProperty("onceWeight", 30);
        auto.addProperty("totalWeight", 400);
        Cloud.call("/catfeeder.SettingApi/DispenseMode", auto);
        // This page is opened directly with the device id rather than through the settings list.
        // Its rows are read through getItemList.
        DeviceSettingNewCatfeederDispenseActivity screen = open(DeviceSettingNewCatfeederDispenseActivity.class, id);
        String modeTitle = StringUtils.getString(R.string.device_settings_catfeeder_dispense_model_title);
        assertEquals(StringUtils.getString(R.string.device_settings_catfeeder_dispense_model_auto), row(screen.getItemList(), modeTitle).getValue());
        View view = new View(screen);
        view.setTag(R.id.id_view_data, row(screen.getItemList(), modeTitle));

        screen.onClick(view);
        ((ViewGroup) screen.getModeDialog().findViewById(R.id.ll_action_btn_container)).getChildAt(0).performClick();

        Cloud.until(() -> plan(id).get("mode").getAsInt() == 3);
        assertEquals(3, plan(id).get("mode").getAsInt());
        assertEquals(30, plan(id).get("onceWeight").getAsInt());
        assertEquals(400, plan(id).get("totalWeight").getAsInt());
        String period = StringUtils.getString(R.string.device_settings_catfeeder_dispense_model_period);
        Cloud.until(() -> period.equals(row(screen.getItemList(), modeTitle).getValue()));
        assertEquals(period, row(screen.getItemList(), modeTitle).getValue());
    }

    private static SettingItem row(DeviceSettingCatfeederDispenseActivity screen, String title) {
        return row(screen.getItemList(), title);
    }

    /**
     * Entries that are not SettingItem are skipped. The first row with a matching title is
     * returned, and a missing title fails the test with that title in the message.
     */
    private static SettingItem row(java.util.List<Object> items, String title) {
        for (Object item : items) {
            if (item instanceof SettingItem && title.equals(((SettingItem) item).getTitle())) {
                return (SettingItem) item;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Device info is fetched fresh on every call, so repeated calls inside Cloud.until see the
     * latest server state. Any failure, such as a missing dispenseMode, is rethrown unchecked.
     */
    private static JsonObject plan(long id) {
        try {
            return info(id).getAsJsonObject("settingState").getAsJsonObject("dispenseMode");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
