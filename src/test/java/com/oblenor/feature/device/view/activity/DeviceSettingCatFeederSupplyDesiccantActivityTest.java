/*
 * Drives the desiccant page of a u20 device end to end. The device is added through Cloud, and the
 * page is started from a route link that carries the device and group ids. The test then reads the
 * page's subtitle and change-time text views. Clicking reset and then the loading helper's confirm
 * button must set the server's desiccant record to state 1. The page must then show the record's
 * first list entry as its change time.
 */
package com.oblenor.feature.device.view.activity;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.routes.RouteResolver;

import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.info;
import static org.junit.Assert.assertEquals;

/** The feeder's desiccant: the page shows it due, a confirmed reset reaches the server and the page shows it fine again. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingCatFeederSupplyDesiccantActivityTest {

    @Test
    public void resetDesiccantIsKeptAndShown() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u20");
        // The group id is read from the server's device info because the route link needs it
        // alongside the device id.
        long groupId = info(id).get("groupId").getAsLong();
        Intent intent = RouteResolver.toStation("melvilia://router/device/u20/desiccant?deviceId=" + id + "&groupId=" + groupId)
                .createIntent(RuntimeEnvironment.getApplication());
        DeviceSettingCatFeederSupplyDesiccantActivity screen =
                Robolectric.buildActivity(DeviceSettingCatFeederSupplyDesiccantActivity.class, intent).setup().get();
        TextView state = screen.findViewById(R.id.device_supply_desiccant_subtitle);
        // The page fills its views after loading, so the test waits for the due text before
        // asserting. A new device shows "-" as its change time.
        Cloud.until(() -> "Change the desiccant".equals(state.getText().toString()));
        assertEquals("Change the desiccant", state.getText().toString());
        assertEquals("-", ((TextView) screen.findViewById(R.id.device_supply_desiccant_change_time)).getText().toString());

        screen.findViewById(R.id.device_supply_desiccant_reset).performClick();
        // Clicking reset only asks for confirmation; the reset goes out once the loading helper's
        // confirm button is clicked.
        screen.getLoadingHelper().confirmButton.performClick();

        Cloud.until(() -> "Desiccant is fine".equals(state.getText().toString()));
        assertEquals("Desiccant is fine", state.getText().toString());
        JsonObject params = new JsonObject();
        params.addProperty("deviceId", id);
        params.addProperty("typ", "desiccant");
        assertEquals(1, Cloud.call("/device.SettingApi/Type", params).get("state").getAsInt());
        // The change time must equal the content string of the first entry in the server's
        // desiccant list, with no reformatting on the page.
        assertEquals(Cloud.call("/device.SettingApi/Type", params).getAsJsonArray("lists").get(0).getAsJsonObject().get("content").getAsString(),
                ((TextView) screen.findViewById(R.id.device_supply_desiccant_change_time)).getText().toString());
    }
}
