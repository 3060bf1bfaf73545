/*
 * Checks that a feeder's supply page shows the server's supply level, with an empty level in red.
 * The test sets the device's bucket level to 0 on the server. It fills a DeviceSupplyStation with
 * the group id, device id and supply type, and opens the page through the intent that station
 * builds. It then waits for the title text and checks the title colour and the subtitle.
 */
package com.oblenor.feature.device.view.activity;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.router.device.DeviceSupplyStation;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.routes.DeviceRoutes;

import static org.junit.Assert.assertEquals;

/** A feeder's supply page, opened as its device page opens it: shows the level the server has, an empty one in red. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSupplyActivityTest {

    @Test
    public void showsAnEmptyBucketAsEmpty() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u20");
        // The level is set before the page is built, so the page's first load already reads 0.
        Cloud.state().setSupplyLevel(id, "bucket", 0);
        DeviceSupplyStation station = DeviceRoutes.supplyStation();
        // The group id is taken from the first device in the server's list, since the station
        // needs it alongside the device id.
        station.setGroupId(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).getAsJsonArray("list").get(0).getAsJsonObject().get("groupId").getAsLong());
        station.setDeviceId(id);
        station.setSupplyType("bucket");

        DeviceSupplyActivity screen = Robolectric.buildActivity(DeviceSupplyActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        TextView title = screen.findViewById(R.id.device_supply_title);

        // The title fills in only after the page loads, so the test polls for "Empty" before
        // checking the colour and the subtitle.
        Cloud.until(() -> "Empty".equals(title.getText().toString()));
        assertEquals("Empty", title.getText().toString());
        assertEquals(ColorUtils.getColor(R.color.common_red), title.getCurrentTextColor());
        // A level of 0 shows as "0% left".
        assertEquals("0% left", ((TextView) screen.findViewById(R.id.device_supply_subtitle)).getText().toString());
    }
}
