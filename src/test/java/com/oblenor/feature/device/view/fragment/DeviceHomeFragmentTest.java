/*
 * Drives the home Device tab against the Cloud test server. Each test signs in, registers devices
 * by model and version, opens HomeActivity and picks out its DeviceHomeFragment. It then polls
 * with Cloud.until for the asynchronous loads before asserting. The helpers read the tab's item
 * list and keep only DeviceDetail entries, so ids and names follow list order and other row types
 * are skipped. card finds a laid-out view holder by the DeviceDetail tagged on its root view.
 * Effects on the server side are checked through Cloud calls, as serverOrder does by reading
 * GetList.
 */
package com.oblenor.feature.device.view.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.app.Screens;
import com.oblenor.common.database.UserDatabase;
import com.oblenor.common.entity.Packet;
import com.oblenor.common.entity.PayloadPacket;
import com.oblenor.feature.device.view.viewholder.DeviceHomeItemViewHolder;
import com.oblenor.feature.home.view.activity.HomeActivity;
import com.oblenor.feature.home.view.activity.NotificationActivity;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.device.model2.DeviceDetail;
import app.device.model2.DeviceSceneEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home Device tab: the signed-in user's devices from the server, in its list, reloaded on a
 * device update push, sorted by dragging a card, one removed from edit mode; none, the add
 * placeholder; a new inbox message in its message dot; the home renamed.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHomeFragmentTest {

    @Test
    public void refreshListsTheUsersDevices() throws Exception {
        Cloud.signIn();
        long litter = Cloud.addDevice("u10", "1.0.0");
        long feeder = Cloud.addDevice("u20", "1.0.0");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DeviceHomeFragment tab = (DeviceHomeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeviceHomeFragment).findFirst().get();

        // The devices arrive asynchronously, so the test waits on the tab's list rather than on
        // this call's return.
        tab.getPresenter().refreshNotifyCount(true);
        // Polls until both devices are in the tab. The order asserted next is the order in which
        // they were added on the server.
        Cloud.until(() -> ids(tab).size() == 2);
        assertEquals(List.of(litter, feeder), ids(tab));
    }

    @Test
    public void aDeviceUpdatePushReloadsTheList() throws Exception {
        Cloud.signIn();
        long id = Cloud.addDevice("u30", "1.0.0");
        DeviceHomeFragment tab = open();
        // The first load is awaited here, so the name check later sees a reload and not the
        // initial list.
        Cloud.until(() -> ids(tab).size() == 1);
        JsonObject rename = new JsonObject();
        rename.addProperty("id", id);
        rename.addProperty("name", "Fountain");
        // The rename goes straight to the server. Its answer supplies the groupId that the push
        // body must carry next to the device id.
        long groupId = Cloud.call("/device.DeviceApi/Update", rename).get("groupId").getAsLong();

        PayloadPacket payload = new PayloadPacket();
        payload.setUri("/action/device/update");
        // The body is the JSON the push handler reads, for example {"deviceId":5,"groupId":1} for
        // device 5. The new name is not in it, so "Fountain" can only reach the tab by reloading
        // from the server.
        payload.setBody(("{\"deviceId\":" + id + ",\"groupId\":" + groupId + "}").getBytes(StandardCharsets.UTF_8));
        Packet packet = new Packet();
        packet.setPayload(payload);
        tab.onMessagePush(packet);

        Cloud.until(() -> "Fountain".equals(name(tab)));
        assertEquals("Fountain", name(tab));
    }

    /** A feeder card dragged onto the litter box's place: the tab and the server list it first. */
    @Test
    public void draggingACardSortsTheTabAndTheServerKeepsTheOrder() throws Exception {
        Cloud.signIn();
        long litter = Cloud.addDevice("u10", "1.0.0");
        long feeder = Cloud.addDevice("u20", "1.0.0");
        long fountain = Cloud.addDevice("u30", "1.0.0");
        DeviceHomeFragment tab = open();
        tab.getPresenter().refreshNotifyCount(true);
        Cloud.until(() -> ids(tab).size() == 3);
        RecyclerView list = Screens.laidOut(tab.getRecyclerView());
        // the feeder's and the fountain's cards are not titled as litter boxes
        for (long id : new long[]{feeder, fountain}) {
            View card = card(list, id).itemView;
            assertEquals(name(tab, id), ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
            assertFalse(Screens.texts(card).contains("Litter box"));
        }

        DeviceHomeItemViewHolder moved = card(list, feeder);
        // Dragging is switched on first, and onMove must report that it moved the feeder card onto
        // the litter box's place.
        tab.getItemDrag().setDragEnabled(true);
        assertTrue(tab.getItemDrag().onMove(list, moved, card(list, litter)));
        // clearView ends the drag as a finished gesture would. The tab's order is checked at once,
        // while the server's order is polled because it changes later.
        tab.getItemDrag().clearView(list, moved);

        // The feeder moved from index 1 to index 0 and the litter box shifted down one place, so
        // [litter, feeder, fountain] becomes [feeder, litter, fountain].
        assertEquals(List.of(feeder, litter, fountain), ids(tab));
        Cloud.until(() -> List.of(feeder, litter, fountain).equals(serverOrder()));
        assertEquals(List.of(feeder, litter, fountain), serverOrder());
    }

    /** The first of two devices long-pressed (which selects it) and removed: the list shows only the other. */
    @Test
    public void removingADeviceDropsItFromTheList() throws Exception {
        Cloud.signIn();
        long litter = Cloud.addDevice("u10", "1.0.0");
        long feeder = Cloud.addDevice("u20", "1.0.0");
        DeviceHomeFragment tab = open();
        tab.getPresenter().refreshNotifyCount(true);
        Cloud.until(() -> ids(tab).size() == 2);
        View first = card(Screens.laidOut(tab.getRecyclerView()), litter).itemView;

        // The long-press listener is called directly on the litter box's card to select it. The
        // remove button belongs to the edit bar, and the confirm button to the dialog that the
        // remove click opens.
        tab.getRecyclerView().itemLongClickListener.onLongClick(first);
        tab.getEditBar().findViewById(R.id.tv_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        Cloud.until(() -> List.of(feeder).equals(ids(tab)));
        assertEquals(List.of(feeder), ids(tab));
    }

    /** The home renamed from its scene row: the name the server answers shows in the row at the next layout. */
    @Test
    public void renamingTheHomeShowsTheNewNameInItsRow() throws Exception {
        Cloud.signIn();
        Cloud.addDevice("u10", "1.0.0");
        DeviceHomeFragment tab = open();
        tab.getPresenter().refreshNotifyCount(true);
        Cloud.until(() -> ids(tab).size() == 1);
        RecyclerView list = Screens.laidOut(tab.getRecyclerView());

        list.findViewById(R.id.tv_scene).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_scene)).setText("Cabin");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The first entry of the item list is the DeviceSceneEntity holding the home's name, and
        // the wait ends once it has taken the server's answer.
        Cloud.until(() -> "Cabin".equals(((DeviceSceneEntity) tab.getItemList().getFirst()).getScene()));
        // The list is laid out again so the row rebinds with the new name. The row is read at
        // adapter position 1 even though the scene entity is first in the item list.
        View row = Screens.laidOut(tab.getRecyclerView()).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Cabin", ((TextView) row.findViewById(R.id.tv_scene)).getText().toString());
    }


    /** A message the inbox stores shows in the device tab's message dot. */
    @Test
    public void aMessageArrivingInTheInboxShowsOnTheDeviceTab() throws Exception {
        // UserDatabase.destroy runs first, so messages kept by earlier tests in this JVM don't
        // already show in the dot that is asserted hidden below.
        UserDatabase.destroy();
        Cloud.signIn();
        // the server tells the user about the device in a message
        Cloud.addDevice("u10", "1.0.0");
        DeviceHomeFragment tab = open();
        tab.getPresenter().refreshNotifyCount(true);
        Cloud.until(() -> ids(tab).size() == 1);
        assertEquals(View.GONE, tab.getMessageDot().getVisibility());

        // The inbox screen is opened, made visible and focused. The tab's dot is then polled until
        // it reads "1".
        Robolectric.buildActivity(NotificationActivity.class).setup().visible().windowFocusChanged(true);
        Cloud.until(() -> "1".contentEquals(tab.getMessageDot().getText()));
        assertEquals(View.VISIBLE, tab.getMessageDot().getVisibility());
        assertEquals("1", tab.getMessageDot().getText().toString());
    }

    /**
     * Only attached children are scanned, so the list must be laid out first. A holder matches
     * when it is a DeviceHomeItemViewHolder whose cl_root carries, in the id_view_data tag, a
     * DeviceDetail with this id. Children without cl_root give a null item and are skipped, and a
     * search with no match fails the test.
     */
    private static DeviceHomeItemViewHolder card(RecyclerView list, long deviceId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            Object item = holder.itemView.findViewById(R.id.cl_root) == null ? null
                    : holder.itemView.findViewById(R.id.cl_root).getTag(R.id.id_view_data);
            if (holder instanceof DeviceHomeItemViewHolder && item instanceof DeviceDetail && ((DeviceDetail) item).getId() == deviceId) {
                return (DeviceHomeItemViewHolder) holder;
            }
        }
        throw new AssertionError("no card for device " + deviceId);
    }

    /**
     * Returns the name of the DeviceDetail with this id in the item list, or null when none has
     * it.
     */
    private static String name(DeviceHomeFragment tab, long id) {
        return tab.getItemList().stream().filter(o -> o instanceof DeviceDetail && ((DeviceDetail) o).getId() == id)
                .map(o -> ((DeviceDetail) o).getName()).findFirst().orElse(null);
    }

    /**
     * Returns the device ids in the order the server's GetList answers them. Cloud.read's checked
     * exception is rethrown unchecked, so the method can sit inside the Cloud.until lambda.
     */
    private static List<Long> serverOrder() {
        try {
            List<Long> order = new ArrayList<>();
            for (JsonElement device : Cloud.read("/device.DeviceApi/GetList").getAsJsonObject().getAsJsonArray("list")) {
                order.add(device.getAsJsonObject().get("id").getAsLong());
            }
            return order;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a fresh HomeActivity and returns its DeviceHomeFragment. get() on the empty Optional
     * throws if the activity added no such fragment.
     */
    private static DeviceHomeFragment open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return (DeviceHomeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeviceHomeFragment).findFirst().get();
    }

    /**
     * Returns the name of the first device in the list, or null while none is loaded. The update
     * test holds one device, so this is that device.
     */
    private static String name(DeviceHomeFragment tab) {
        return tab.getItemList().stream().filter(o -> o instanceof DeviceDetail)
                .map(o -> ((DeviceDetail) o).getName()).findFirst().orElse(null);
    }

    @Test
    public void anAccountWithoutDevicesGetsTheAddDevicePlaceholder() throws Exception {
        Cloud.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DeviceHomeFragment tab = (DeviceHomeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeviceHomeFragment).findFirst().get();

        tab.getPresenter().refreshNotifyCount(true);
        // Waits for an item of type 4 to appear. With no devices registered, ids must stay empty
        // while it does.
        Cloud.until(() -> tab.getItemList().stream().anyMatch(o -> o.getItemType() == 4));
        assertTrue(tab.getItemList().stream().anyMatch(o -> o.getItemType() == 4));
        assertEquals(List.of(), ids(tab));
    }

    /**
     * Returns the ids of the DeviceDetail items in list order. Other item types are dropped, so a
     * list holding only non-device rows gives an empty list.
     */
    private static List<Long> ids(DeviceHomeFragment tab) {
        return tab.getItemList().stream().filter(o -> o instanceof DeviceDetail)
                .map(o -> ((DeviceDetail) o).getId()).collect(Collectors.toList());
    }
}
