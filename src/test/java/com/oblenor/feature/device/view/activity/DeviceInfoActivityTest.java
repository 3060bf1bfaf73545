/*
 * Drives the device page against the test server. It opens the page from a cached home list and a
 * route station, then checks the detail fields and back navigation when the station asks to
 * return. For each model it also checks the adapter's view types and bound texts. station() caches
 * the list and then builds the InfoStation from the first list entry's group. The per-model test
 * opens pages through DeviceDetailCommandsTest.open and reads server detail through the shared
 * info helper.
 */
package com.oblenor.feature.device.view.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.app.Screens;
import com.oblenor.common.router.device.InfoStation;
import com.oblenor.feature.device.view.fragment.DeviceDetailCommandsTest;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.device.model2.ChatMessageItem;
import app.routes.DeviceRoutes;
import manager.DeviceManager;

import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.info;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The device page: opened from the home list, it shows the device's detail from the server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Test
    public void showsTheDevicesDetail() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u20");
        JsonObject list = Cloud.call("/device.DeviceApi/GetList", new JsonObject());
        InfoStation station = station(id, list);

        DeviceInfoActivity page = Robolectric.buildActivity(DeviceInfoActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        DeviceDetailFragment detail = (DeviceDetailFragment) page.getSupportFragmentManager().getFragments().get(0);

        // Fields of deviceInfo are read only after the wait sees it set; the assert on the id
        // follows the wait.
        Cloud.until(() -> detail.deviceInfo != null);
        assertEquals(id, detail.deviceInfo.getDeviceId());
        // The expected name is taken from the first GetList entry, the same entry station() takes
        // the group id from.
        assertEquals(list.getAsJsonArray("list").get(0).getAsJsonObject().get("name").getAsString(), detail.nameText.getText().toString());
        assertEquals(View.GONE, detail.offlineView.getVisibility());
        assertEquals("Home", detail.deviceInfo.getGroup().getName());
        assertTrue(detail.deviceInfo.getGroup().isAdmin());
    }

    /** Opened by a link asking back to return to the page before it, back leaves the device page. */
    @Test
    public void backLeavesAPageOpenedToReturnToThePreviousOne() throws Exception {
        InfoStation station = station(Cloud.addDeviceAfterSignIn("u20"), Cloud.call("/device.DeviceApi/GetList", new JsonObject()));
        // The flag is set before createIntent so it travels in the intent; onBackNavigationClick
        // must then finish the activity.
        station.backToPrev = true;
        DeviceInfoActivity page = Robolectric.buildActivity(DeviceInfoActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().get();

        page.onBackNavigationClick();

        assertTrue(page.isFinishing());
    }

    /** Each model's cards (by view type: 1 location … 5 chart, 11 the feeder's supplies), the day head (6), the day's records (7), on screen. */
    @Test
    public void eachModelsPageShowsItsCardsAndTimeline() throws Exception {
        Cloud.signIn();
        // Leading view types per model: u20 has 11 in place of 4, u99 lacks 1 and 5, and every
        // model's cards end with the day head 6.
        Map<String, List<Integer>> cards = Map.of("u10", List.of(1, 2, 3, 4, 5, 6), "u11", List.of(1, 2, 3, 4, 5, 6),
                "u20", List.of(1, 2, 3, 11, 5, 6), "u30", List.of(1, 2, 3, 4, 5, 6), "u31", List.of(1, 2, 3, 4, 5, 6), "u99", List.of(2, 3, 4, 6));
        for (String model : List.of("u10", "u11", "u20", "u30", "u31", "u99")) {
            long id = Cloud.addDevice(model, "1.0.0");
            DeviceDetailFragment page = DeviceDetailCommandsTest.open(id);
            // The last adapter item being a ChatMessageItem marks the timeline as loaded, so types
            // and texts are read only after it.
            Cloud.until(() -> page.adapter.getItemList().getLast() instanceof ChatMessageItem);
            // On screen: the list fills the page under the toolbar, its cards laid out, and the page draws.
            Cloud.until(() -> page.recyclerView.getChildCount() > 2);
            // The message carries the list height, so a failure shows whether the list was laid
            // out at zero size.
            assertTrue(model + " list " + page.recyclerView.getHeight() + " px", page.recyclerView.getChildCount() > 2);
            View root = page.requireActivity().getWindow().getDecorView();
            // Drawing the whole decor view into an ARGB_8888 bitmap the window's size makes every
            // view run its draw code; a throw while drawing fails the test.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));

            List<Integer> types = new ArrayList<>();
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < page.adapter.getItemCount(); i++) {
                types.add(page.adapter.getItemViewType(i));
                // Each position gets a fresh holder created and bound by hand, so texts of items
                // off screen are collected too.
                RecyclerView.ViewHolder holder = page.adapter.createViewHolder(page.recyclerView, types.get(i));
                page.adapter.bindViewHolder(holder, i);
                shown.addAll(Screens.texts(holder.itemView));
            }
            // Pads with 7 for every item past the cards. For example, u99 with 4 card types and 3
            // day records gives 7 items, so the expected list is 2, 3, 4, 6, 7, 7, 7.
            List<Integer> expected = new ArrayList<>(cards.get(model));
            while (expected.size() < types.size()) {
                expected.add(7);
            }
            assertEquals(model, expected, types);
            assertTrue(model + " shows " + shown, shown.contains("Device added"));
            JsonObject info = info(id);
            // The first data entry's name and the second supply title from GetInfo are required on
            // every page but u99's. The Device added record is required on all six.
            if (!model.equals("u99")) {
                assertTrue(model + " shows " + shown, shown.contains(info.getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString()));
                assertTrue(model + " shows " + shown, shown.contains(info.getAsJsonArray("supplyList").get(1).getAsJsonObject().get("title").getAsString()));
            }
        }
    }

    /** The device page's link for the device, with the home list cached as the app does. */
    private static InfoStation station(long id, JsonObject list) {
        // The list is cached before the station is built, as the app does. groupId comes from the
        // list's first entry, so the station pairs the device with that entry's group.
        DeviceManager.getInstance().cacheDeviceList(list.get("list").toString());
        InfoStation station = DeviceRoutes.infoStation();
        station.deviceId = id;
        station.groupId = list.getAsJsonArray("list").get(0).getAsJsonObject().get("groupId").getAsLong();
        return station;
    }
}
