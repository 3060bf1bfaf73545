/*
 * Tests the chart page against the test cloud. Records are seeded with Cloud.state().addRecord,
 * and chart() builds the page with Robolectric after caching the device list and posting the
 * device, as the device page would. The test then polls with Cloud.until until the page's list
 * items fill in. The second test hands onClick a view tagged with a log id, cat id and name, then
 * polls the cloud state for the cat that visit is related to. The DeviceManager singleton and the
 * signed-in cloud state are shared, so the device must be cached and selected before the activity
 * is built.
 */
package com.oblenor.feature.device.view.activity;

import android.view.View;

import app.device.model.ChartInfo;
import app.device.model.Device;
import app.device.model2.ChatMessageItem;
import app.routes.DeviceRoutes;
import app.support.AppInfo;
import com.oblenor.common.event.DeviceDataReceiveEvent;
import com.oblenor.common.router.device.ChartStation;
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity;
import com.oblenor.lib.eventbus.EventBus;
import manager.DeviceManager;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The chart page: the litter box's and the fountain's charts show the days' counts and today's
 * records the server keeps; a visit matched to a cat in the match dialog is related to that cat.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceChartDetailActivityTest {

    @Test
    public void theChartsShowTheDevicesRecords() throws Exception {
        // Each pair is a model and the event its chart shows; the model is also the assertion
        // message, so a failure names which device broke.
        for (String[] kind : new String[][]{{"u10", "excreted"}, {"u30", "visit"}}) {
            long id = Cloud.addDeviceAfterSignIn(kind[0]);
            long now = System.currentTimeMillis() / 1000;
            // One record a day back, two today (at now - 1 and now), and one of another event kind
            // that must not be counted.
            Cloud.state().addRecord(id, kind[1], now - 86_400, "The day before");
            Cloud.state().addRecord(id, kind[1], now - 1, "Mia came by");
            Cloud.state().addRecord(id, kind[1], now, "Leo came by");
            // The litter box gets a "clean" and the fountain a "drink" record, a kind its chart
            // must leave out of both the counts and today's list.
            Cloud.state().addRecord(id, "u10".equals(kind[0]) ? "clean" : "drink", now, "Another kind");

            DeviceChartDetailActivity page = chart(id, kind[1]);

            // More than one item means the chart item plus at least one of today's records has
            // arrived.
            Cloud.until(() -> page.getListItems().size() > 1);
            List<Integer> days = new ArrayList<>();
            ((ChartInfo) page.getListItems().get(0)).getList().forEach(day -> days.add(day.getCount()));
            // Seven day counts, oldest first as the expected list shows: yesterday's one record in
            // the sixth slot, today's two in the last, the other kind not counted.
            assertEquals(kind[0], List.of(0, 0, 0, 0, 0, 1, 2), days);
            List<String> today = new ArrayList<>();
            page.getListItems().stream().filter(item -> item instanceof ChatMessageItem)
                    .forEach(item -> today.add(((ChatMessageItem) item).getText()));
            // Newest first: "Leo" at now comes before "Mia" at now - 1, and neither yesterday's
            // record nor the other kind appears.
            assertEquals(kind[0], List.of("Leo came by", "Mia came by"), today);
        }
    }

    /** The chart page of this event as the device page opens it, handing over the device. */
    private static DeviceChartDetailActivity chart(long id, String event) throws Exception {
        // setCurrentDevice looks the id up in this cached list, so the server's list must be
        // cached first.
        DeviceManager.getInstance().cacheDeviceList(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).get("list").toString());
        DeviceManager.getInstance().setCurrentDevice(id, 0L);
        // The device and its detail, built from the server's info for it, are posted on the
        // DeviceDataReceiveEvent channel so the chart page opened next finds them.
        Device device = DeviceManager.getInstance().getCurrentDevice();
        ((DeviceDataReceiveEvent) EventBus.getPosterChannel(DeviceDataReceiveEvent.class))
                .onDeviceDataReceive(device, AppInfo.getGson().fromJson(DeviceRemindSettingActivityTest.info(id), DeviceDetailEntity.class));
        ChartStation station = DeviceRoutes.chartStation();
        station.event = event;
        // The intent comes from the chart route with the event set, so the page opens on that
        // event's chart.
        return Robolectric.buildActivity(DeviceChartDetailActivity.class, station.createIntent(RuntimeEnvironment.getApplication()))
                .setup().windowFocusChanged(true).get();
    }

    @Test
    public void relatesAVisitToTheChosenCat() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        JsonObject cat = new JsonObject();
        cat.addProperty("nickname", "Mia");
        long catId = Cloud.call("/cat.CatApi/Add", cat).get("catId").getAsLong();
        // Cloud.unique gives a number no other test uses, taken here as the visit's log id.
        long logId = Long.parseLong(Cloud.unique());
        DeviceChartDetailActivity page = DeviceRemindSettingActivityTest.open(DeviceChartDetailActivity.class, id);

        // onClick reads the button id and the three tags, so a plain view carrying them drives the
        // path that relates the visit to the cat.
        View confirm = new View(page);
        confirm.setId(R.id.btn_confirm);
        confirm.setTag(R.id.id_key_1, logId);
        confirm.setTag(R.id.id_key_2, catId);
        confirm.setTag(R.id.id_key_3, "Mia");
        page.onClick(confirm);

        // The relation reaches the server asynchronously, so the state is polled until the log has
        // a cat.
        Cloud.until(() -> Cloud.state().visitCat(logId) != null);
        assertEquals(Long.valueOf(catId), Cloud.state().visitCat(logId));
    }
}
