/*
 * Checks the firmware upgrade pages against the server. In the first test, a newly published
 * firmware is offered and the upgrade runs until the row shows success. The server then reports
 * the new version, and the history list leads to exactly one record. The second test opens the
 * one-device page the way settings does: for an older device it offers the firmware, and for a
 * device with nothing newer it shows the empty text. Before a page opens, each test caches the
 * server's device list in DeviceManager. The button helper lays the list out and reads the second
 * child's upgrade button.
 */
package com.oblenor.feature.device.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.router.device.UpgradeStation;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.routes.DeviceRoutes;
import manager.DeviceManager;

import static org.junit.Assert.assertEquals;

/** Firmware OTA: the devices with a newer firmware, the upgrade run to its end, the upgraded list and its record. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpgradeActivityTest {

    @Test
    public void upgradeRunsToTheNewVersionAndIsRecorded() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u20");
        // Cloud.unique makes the version differ on each run, so the final version check cannot
        // pass because of an earlier run.
        String version = "2.0." + Cloud.unique();
        Cloud.state().publishFirmware("u20", version, "fixes");
        // The page is opened only after DeviceManager holds the server's current list, which
        // includes the device added above.
        DeviceManager.getInstance().cacheDeviceList(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).get("list").toString());
        DeviceUpgradeActivity screen = Robolectric.buildActivity(DeviceUpgradeActivity.class).setup().windowFocusChanged(true).get();
        RecyclerView list = screen.findViewById(R.id.rv_update);

        Cloud.until(() -> button(list) != null);
        button(list).performClick();
        String done = StringUtils.getString(R.string.device_upgrade_success);
        // The success string is stored in the button's id_view_data tag. The longer limit of 40 is
        // passed to Cloud.until because the upgrade runs through several steps before it ends.
        Cloud.until(() -> button(list) != null && done.equals(button(list).getTag(R.id.id_view_data)), 40);

        assertEquals(done, button(list).getTag(R.id.id_view_data));
        assertEquals(version, info(id).get("version").getAsString());
        DeviceUpdateHistoryListActivity upgraded = Robolectric.buildActivity(DeviceUpdateHistoryListActivity.class)
                .setup().windowFocusChanged(true).get();
        Cloud.until(() -> !upgraded.getItems().isEmpty());
        // A bare view with the item_root id and the first history item as its data tag is handed
        // to onClick in place of a tapped row; the intent it starts then opens the record page.
        View row = new View(upgraded);
        row.setId(R.id.item_root);
        row.setTag(R.id.id_view_data, upgraded.getItems().get(0));
        upgraded.onClick(row);
        Intent opened = Shadows.shadowOf(upgraded).getNextStartedActivity();
        DeviceUpdateHistoryActivity records = Robolectric.buildActivity(DeviceUpdateHistoryActivity.class, opened)
                .setup().windowFocusChanged(true).get();
        Cloud.until(() -> !records.getItems().isEmpty());
        // One upgrade must leave exactly one record.
        assertEquals(1, records.getItems().size());
    }

    @Test
    public void fromSettingsTheCheckShowsTheOfferedFirmwareOrTheEmptyState() throws Exception {
        // Only the device at "0.9.0" is older than the published "1.0.0". The test expects the
        // device added after sign-in to have nothing to upgrade.
        long current = Cloud.addDeviceAfterSignIn("u30");
        long old = Cloud.addDevice("u30", "0.9.0");
        Cloud.state().publishFirmware("u30", "1.0.0", "fixes");
        DeviceManager.getInstance().cacheDeviceList(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).get("list").toString());

        RecyclerView offered = openFromSettings(old).findViewById(R.id.rv_update);
        // The wait for the offered page finishes before the second page is opened, so the two
        // pages' loads do not overlap.
        Cloud.until(() -> offered.getAdapter().getItemCount() == 1);
        DeviceUpgradeActivity none = openFromSettings(current);
        TextView empty = none.findViewById(R.id.tv_empty);
        String noUpdate = StringUtils.getString(R.string.device_upgrade_empty_content_1);
        Cloud.until(() -> noUpdate.contentEquals(empty.getText()));

        assertEquals(1, offered.getAdapter().getItemCount());
        assertEquals(noUpdate, empty.getText().toString());
        // The empty text must come with an empty list, not be shown next to rows.
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv_update)).getAdapter().getItemCount());
    }

    /** The one-device page as the settings screen opens it. */
    private static DeviceUpgradeActivity openFromSettings(long deviceId) {
        UpgradeStation station = new UpgradeStation();
        station.setRoute("Device", DeviceRoutes.upgradePaths[0], DeviceUpgradeActivity.class.getName());
        station.deviceId = deviceId;
        // setDeviceSettingsFrom marks the station as opened from settings, on top of the route and
        // the device id set above.
        station.setDeviceSettingsFrom();
        Intent intent = station.createIntent(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(DeviceUpgradeActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    /** The upgrade button of the device's row (the row after the header). */
    private static TextView button(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Child 0 is the header, so fewer than two children means the device row is not laid out
        // yet and null keeps Cloud.until polling.
        return list.getChildCount() < 2 ? null : list.getChildAt(1).findViewById(R.id.btn_upgrade);
    }

    private static JsonObject info(long deviceId) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("deviceId", deviceId);
        return Cloud.call("/device.DeviceApi/GetInfo", p);
    }
}
