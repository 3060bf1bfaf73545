package com.oblenor.feature.device.view.activity;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.event.DeviceDataReceiveEvent;
import com.oblenor.lib.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.device.listener.DeviceSettingsRemoveListener;
import app.device.model.Device;
import app.device.model2.DeviceSettings;
import app.support.AppInfo;
import app.util.SettingLookup;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;
import app.dialog.ConfirmDialog2;
import manager.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A device's settings: renaming it, removing it and a toggle reach the server; an offline device's toggle does not. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsActivityTest {

    @Test
    public void renameReachesTheServerAndTheScreen() throws Exception {
        DeviceSettingsActivity screen = open(Cloud.addDeviceAfterSignIn("u10"));

        screen.presenter.updateDeviceName(screen.device.getId(), "Den");

        Cloud.until(() -> "Den".equals(screen.device.getName()));
        assertEquals("Den", screen.device.getName());
        assertEquals("Den", info(screen.device.getId()).get("name").getAsString());
    }

    @Test
    public void removeTakesTheDeviceOffTheAccount() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceSettingsActivity screen = open(id);

        new DeviceSettingsRemoveListener(screen).onConfirm(new ConfirmDialog2(screen));

        Cloud.until(() -> !listed(id));
        assertFalse(listed(id));
    }

    @Test
    public void autoCoverToggleIsKeptOnTheDeviceAndShown() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceSettingsActivity screen = open(id);
        SettingItem row = new SettingItem(1);
        row.setTitle(StringUtils.getString(R.string.device_settings_cover_auto));

        screen.handleSettingItemClick(row, (DeviceDetailEntity) screen.getDeviceDetail());

        Cloud.until(() -> autoCover(screen));
        assertTrue(autoCover(screen));
        assertTrue(info(id).getAsJsonObject("settingState").get("autoCover").getAsBoolean());
    }

    @Test
    public void anOfflineDevicesToggleIsRefusedWithoutACall() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceSettingsActivity screen = open(id);
        JsonObject offline = info(id);
        offline.getAsJsonObject("statusInfo").addProperty("onlineStatus", 1);
        DeviceDetailEntity detail = AppInfo.getGson().fromJson(offline, DeviceDetailEntity.class);
        SettingItem row = new SettingItem(1);
        row.setTitle(StringUtils.getString(R.string.device_settings_cover_auto));

        screen.handleSettingItemClick(row, detail);

        String disconnected = StringUtils.getString(R.string.device_settings_disconnect);
        Cloud.until(() -> disconnected.equals(ShadowToast.getTextOfLatestToast()), 5);
        assertEquals(disconnected, ShadowToast.getTextOfLatestToast());
        assertFalse(info(id).getAsJsonObject("settingState").has("autoCover"));
    }

    private static boolean autoCover(DeviceSettingsActivity screen) {
        DeviceSettings settings = (DeviceSettings) SettingLookup.getSetting("", new Object[0], screen.getDeviceDetail(), DeviceSettings.class);
        return settings != null && settings.isAutoCover();
    }

    /**
     * The settings screen as the app reaches it: the home list loaded, the device made current by
     * its page, which hands it over by the sticky event.
     */
    static DeviceSettingsActivity open(long deviceId) throws Exception {
        DeviceManager.getInstance().cacheDeviceList(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).get("list").toString());
        DeviceManager.getInstance().setCurrentDevice(deviceId, 0L);
        Device device = DeviceManager.getInstance().getCurrentDevice();
        ((DeviceDataReceiveEvent) EventBus.getPosterChannel(DeviceDataReceiveEvent.class))
                .onDeviceDataReceive(device, AppInfo.getGson().fromJson(info(deviceId), DeviceDetailEntity.class));
        return Robolectric.buildActivity(DeviceSettingsActivity.class).setup().windowFocusChanged(true).get();
    }

    private static JsonObject info(long deviceId) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("deviceId", deviceId);
        return Cloud.call("/device.DeviceApi/GetInfo", p);
    }

    private static boolean listed(long deviceId) {
        try {
            return Cloud.call("/device.DeviceApi/GetList", new JsonObject()).toString().contains("\"id\":" + deviceId + ",");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
