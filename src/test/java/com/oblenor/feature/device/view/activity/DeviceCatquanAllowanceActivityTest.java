/*
 * Seeds a u31 with a filter supply level of 15 at the server. It caches the account's device list
 * in DeviceManager, makes this device current, and posts its detail to DeviceDataReceiveEvent
 * receivers. Only then is the filter page opened by route, so the device data is in place before
 * the page loads. The test waits for the page's allowance, then checks its type, title, remaining
 * text and item count.
 */
package com.oblenor.feature.device.view.activity;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.event.DeviceDataReceiveEvent;
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity;
import com.oblenor.lib.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.routes.RouteResolver;
import app.support.AppInfo;
import manager.DeviceManager;

import static org.junit.Assert.assertEquals;

/** The fountain's filter page, opened by its route: it shows the filter life the device reports. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCatquanAllowanceActivityTest {

    @Test
    public void showsTheFilterLife() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u31");
        Cloud.state().setSupplyLevel(id, "filter", 15);
        // Caching the server's list first gives setCurrentDevice a list that holds this id.
        DeviceManager.getInstance().cacheDeviceList(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).get("list").toString());
        DeviceManager.getInstance().setCurrentDevice(id, 0L);
        ((DeviceDataReceiveEvent) EventBus.getPosterChannel(DeviceDataReceiveEvent.class)).onDeviceDataReceive(
                DeviceManager.getInstance().getCurrentDevice(),
                AppInfo.getGson().fromJson(DeviceRemindSettingActivityTest.info(id), DeviceDetailEntity.class));

        DeviceCatquanAllowanceActivity page = Robolectric.buildActivity(DeviceCatquanAllowanceActivity.class,
                RouteResolver.toStation("melvilia://router/device/u31/filter?type=filter").createIntent(RuntimeEnvironment.getApplication()))
                .setup().windowFocusChanged(true).get();

        // The allowance is filled asynchronously after the page opens, so it is polled before use.
        Cloud.until(() -> page.getAllowance() != null);
        assertEquals("filter", page.getFilterType());
        assertEquals("Low", page.getAllowance().getTitle());
        // The 15 set at the server shows up here as the percentage left.
        assertEquals("15% left", page.getAllowance().getStateDesc());
        assertEquals(2, page.getItems().size());
    }
}
