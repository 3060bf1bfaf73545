package com.oblenor.feature.device.view.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.router.device.InfoStation;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.routes.DeviceRoutes;
import manager.DeviceManager;

import static org.junit.Assert.assertEquals;

/** The device page: opened from the home list, it shows the device's detail from the server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Test
    public void showsTheDevicesDetail() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u20");
        JsonObject list = Cloud.call("/device.DeviceApi/GetList", new JsonObject());
        DeviceManager.getInstance().cacheDeviceList(list.get("list").toString());
        InfoStation station = DeviceRoutes.infoStation();
        station.deviceId = id;
        station.groupId = list.getAsJsonArray("list").get(0).getAsJsonObject().get("groupId").getAsLong();

        DeviceInfoActivity page = Robolectric.buildActivity(DeviceInfoActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        DeviceDetailFragment detail = (DeviceDetailFragment) page.getSupportFragmentManager().getFragments().get(0);

        Cloud.until(() -> detail.deviceInfo != null);
        assertEquals(id, detail.deviceInfo.getDeviceId());
        assertEquals(list.getAsJsonArray("list").get(0).getAsJsonObject().get("name").getAsString(), detail.nameText.getText().toString());
        assertEquals(View.GONE, detail.offlineView.getVisibility());
    }
}
