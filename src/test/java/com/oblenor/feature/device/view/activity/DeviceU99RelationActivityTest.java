/*
 * Checks that the heater's relation page lists the user's fountains with the linked one first, and
 * that a new pick, once confirmed, is stored on the server. The test links the heater to the first
 * fountain through the server before the page opens. It expects the order first, second. It then
 * clicks the second fountain's row and confirm. It waits until the server's associatedDeviceId and
 * the list order both change. shown and row force a layout pass so that rows exist, and they
 * identify each row by the DeviceItem tag on its ll_root view.
 */
package com.oblenor.feature.device.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import app.device.model2.DeviceItem;
import app.routes.RouteResolver;

import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.device;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.info;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The heater's link: another fountain picked and confirmed is kept as the linked one, and the page lists it first, chosen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceU99RelationActivityTest {

    @Test
    public void fountainPickedIsLinkedAndShownFirst() throws Exception {
        long heater = Cloud.addDeviceAfterSignIn("u99");
        // The two fountains are added in this order with version "1.0.0"; the first is the one
        // linked at the start.
        long first = Cloud.addDevice("u31", "1.0.0");
        long second = Cloud.addDevice("u30", "1.0.0");
        JsonObject link = device(heater);
        link.addProperty("associatedDeviceId", first);
        // The link is made directly on the server before the page is built, so the page's first
        // load already sees first as linked.
        Cloud.call("/accessory.HeaterSettingApi/AssociateDevice", link);
        Intent intent = RouteResolver.toStation("melvilia://router/device/u31/relation?deviceId=" + heater
                + "&groupId=" + info(heater).get("groupId").getAsLong()).createIntent(RuntimeEnvironment.getApplication());
        DeviceU99RelationActivity screen = Robolectric.buildActivity(DeviceU99RelationActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        RecyclerView list = screen.findViewById(R.id.rv_devices);
        // With first linked, the expected order is first, then second.
        Cloud.until(() -> shown(list).size() == 2);
        assertEquals(List.of(first, second), shown(list));

        // The row is clicked before confirm; the second click is what commits the pick.
        row(list, second).performClick();
        screen.findViewById(R.id.btn_confirm).performClick();

        // The server link and the new list order are separate effects, so the wait covers both
        // before asserting.
        Cloud.until(() -> linked(heater) == second && shown(list).get(0) == second);
        assertEquals(second, linked(heater));
        assertEquals(List.of(second, first), shown(list));
        // The chosen state is read from the DeviceItem tagged on the row, not from any view's
        // look.
        assertTrue(((DeviceItem) row(list, second).getTag(R.id.id_view_holder)).isChoose());
    }

    private static long linked(long heater) {
        try {
            // Any failure, including a missing settingState or associatedDeviceId, surfaces as an
            // IllegalStateException.
            return info(heater).getAsJsonObject("settingState").get("associatedDeviceId").getAsLong();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device ids of the rows laid out, top to bottom. */
    private static List<Long> shown(RecyclerView list) {
        // An exact 1080 by 4000 measure and layout makes the RecyclerView create its child views
        // under Robolectric; the height leaves room for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View root = list.getChildAt(i).findViewById(R.id.ll_root);
            // Children with no ll_root or no DeviceItem tag are skipped, so only device rows are
            // counted.
            if (root != null && root.getTag(R.id.id_view_holder) instanceof DeviceItem) {
                ids.add(((DeviceItem) root.getTag(R.id.id_view_holder)).getDeviceId());
            }
        }
        return ids;
    }

    private static View row(RecyclerView list, long id) {
        // shown is called only for its layout pass, so the children exist before the search.
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View root = list.getChildAt(i).findViewById(R.id.ll_root);
            if (root != null && root.getTag(R.id.id_view_holder) instanceof DeviceItem
                    && ((DeviceItem) root.getTag(R.id.id_view_holder)).getDeviceId() == id) {
                return root;
            }
        }
        // A missing device fails the test with the id in the message.
        throw new AssertionError("no row for device " + id);
    }
}
