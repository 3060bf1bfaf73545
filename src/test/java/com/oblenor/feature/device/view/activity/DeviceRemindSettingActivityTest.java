/*
 * Lists a u10's reminder cards on the maintenance page and compares them, in order and as "name:
 * info" strings, with the server's GetCardList. The file also holds helpers that other device
 * screen tests import. open() prepares DeviceManager and the sticky device event before building a
 * screen. device() builds the deviceId request body, and info() fetches GetInfo with it.
 */
package com.oblenor.feature.device.view.activity;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.event.DeviceDataReceiveEvent;
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.device.model.Device;
import app.device.model2.HomeCard;
import app.support.AppInfo;
import manager.DeviceManager;

import static org.junit.Assert.assertEquals;

/** A device's reminders: the maintenance page, opened from the settings list, lists the reminder cards the server keeps for it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRemindSettingActivityTest {

    @Test
    public void listsTheDevicesReminders() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceRemindSettingActivity screen = DeviceSettingsActivityTest.openFromList(id, R.string.device_settings_remind_clean, DeviceRemindSettingActivity.class);

        Cloud.until(() -> !screen.getRemindItems().isEmpty());

        List<String> shown = new ArrayList<>();
        for (Object item : screen.getRemindItems()) {
            shown.add(((HomeCard) item).getName() + ": " + ((HomeCard) item).getInfo());
        }
        List<String> kept = new ArrayList<>();
        for (JsonElement card : Cloud.call("/device.DeviceApi/GetCardList", device(id)).getAsJsonArray("list")) {
            kept.add(card.getAsJsonObject().get("name").getAsString() + ": " + card.getAsJsonObject().get("info").getAsString());
        }
        // Requiring two kept cards stops two empty lists from passing the equality below.
        assertEquals(2, kept.size());
        // List equality also requires the page to keep the server's card order.
        assertEquals(kept, shown);
    }

    /**
     * A device screen as the app reaches it: the home list loaded, the device made current by its
     * page, which hands it and its detail over by the sticky event.
     */
    static <T extends Activity> T open(Class<T> screen, long deviceId) throws Exception {
        // The steps run in the app's order: cache the list, make the device current, then post its
        // detail. All three happen before the activity is built, so the screen finds the sticky
        // detail during setup.
        DeviceManager.getInstance().cacheDeviceList(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).get("list").toString());
        DeviceManager.getInstance().setCurrentDevice(deviceId, 0L);
        Device device = DeviceManager.getInstance().getCurrentDevice();
        ((DeviceDataReceiveEvent) EventBus.getPosterChannel(DeviceDataReceiveEvent.class))
                .onDeviceDataReceive(device, AppInfo.getGson().fromJson(info(deviceId), DeviceDetailEntity.class));
        // windowFocusChanged(true) delivers window focus after setup, which setup alone does not.
        return Robolectric.buildActivity(screen).setup().windowFocusChanged(true).get();
    }

    /**
     * A request body holding only deviceId, used for the GetInfo, GetCardList and DispenseMode
     * calls in these tests.
     */
    static JsonObject device(long deviceId) {
        JsonObject p = new JsonObject();
        p.addProperty("deviceId", deviceId);
        return p;
    }

    static JsonObject info(long deviceId) throws Exception {
        return Cloud.call("/device.DeviceApi/GetInfo", device(deviceId));
    }
}
