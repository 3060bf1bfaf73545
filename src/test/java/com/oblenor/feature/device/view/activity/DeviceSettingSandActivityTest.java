/*
 * Checks the sand-type page of a u10 device. Once its sand types load, a holder's click picks the
 * entry at index 1 and saveSandType sends it. That item must then be checked and item 0 unchecked,
 * and the server's sandType must hold type 2.
 */
package com.oblenor.feature.device.view.activity;

import com.oblenor.app.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.listener.DeviceSettingSandHolder;

import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.info;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sand type: the one picked and saved is kept on the device and shown checked. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingSandActivityTest {

    @Test
    public void pickedSandTypeIsSavedAndChecked() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceSettingSandActivity screen = open(DeviceSettingSandActivity.class, id);
        // The pick is made only after sandTypes has been filled in by the page's load.
        Cloud.until(() -> screen.sandTypes != null);

        new DeviceSettingSandHolder(screen).onSandTypeClick(1);
        screen.saveSandType();

        Cloud.until(() -> screen.getSandItems().get(1).isChecked());
        assertTrue(screen.getSandItems().get(1).isChecked());
        assertFalse(screen.getSandItems().get(0).isChecked());
        // Index 1 on the page is stored as type 2 on the server.
        assertEquals(2, info(id).getAsJsonObject("settingState").getAsJsonObject("sandType").get("type").getAsInt());
    }
}
