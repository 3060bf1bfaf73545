/*
 * Exercises the device detail page (DeviceDetailFragment inside DeviceInfoActivity) against the
 * test server. Tests open the page for a registered device, trigger a menu item or a card control,
 * and check either the command paths the server recorded for that device or the activity the page
 * started. open caches the server's device list, builds the page's intent through its route and
 * waits until the page has its device loaded. clickInCard binds each card through the page's own
 * adapter and taps the first view with the id, while confirm feeds the page's click handler a
 * hand-made menu row and accepts the dialog it shows. Dialogs are reached as ShadowDialog's latest
 * dialog, so each one must be read right after the action that shows it.
 */
package com.oblenor.feature.device.view.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.app.Screens;
import com.oblenor.common.entity.SimpleItem;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.common.router.device.InfoStation;
import com.oblenor.feature.device.view.activity.DeviceCatquanAllowanceActivity;
import com.oblenor.feature.device.view.activity.DeviceInfoActivity;
import com.oblenor.feature.device.view.activity.DeviceInfoMoreActivity;
import com.oblenor.feature.device.view.activity.DeviceLocationActivity;
import com.oblenor.feature.device.view.activity.DeviceSettingCatfeederDispenseActivity;
import com.oblenor.feature.device.view.activity.DeviceSettingCatspringClearActivity;
import com.oblenor.feature.device.view.activity.DeviceSettingCatspringCycleActivity;
import com.oblenor.feature.device.view.activity.DeviceSettingCattaCoverActivity;
import com.oblenor.feature.device.view.activity.DeviceSettingCattaSleepActivity;
import com.oblenor.feature.device.view.activity.DeviceSettingNewCattaCleanActivity;
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity;
import com.oblenor.feature.device.view.activity.DeviceSupplyActivity;
import com.oblenor.feature.device.view.viewholder.DeviceInfoTimeLineHeadViewHolder;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.device.model2.ChatMessageItem;
import app.device.model2.DeviceMoreDaily;
import app.device.model2.DeviceStatusInfo;
import app.dialog.ConfirmDialog2;
import app.routes.DeviceRoutes;
import manager.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device page's commands: the menu's clean and force clean, each confirmed, and the cards' controls reach the device through the server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailCommandsTest {

    /**
     * The menu's clean and then its force clean, each accepted in its confirm dialog, are recorded
     * by the server in that order.
     */
    @Test
    public void cleanAndForceCleanReachTheDevice() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceDetailFragment page = open(id);

        // Waiting for the first command before sending the second keeps the recorded order fixed,
        // which the ordered list comparison below depends on.
        confirm(page, R.string.device_info_menu_clean);
        Cloud.until(() -> Cloud.state().commandsSent(id).size() == 1);
        confirm(page, R.string.device_info_menu_clean_force);
        Cloud.until(() -> Cloud.state().commandsSent(id).size() == 2);
        // the page's reply closes its loading dialog before the test ends
        Cloud.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Collects each recorded command's path in the order the server stored them.
        List<String> sent = new ArrayList<>();
        for (JsonObject command : Cloud.state().commandsSent(id)) {
            sent.add(command.get("path").getAsString());
        }
        // Compared as an ordered list, so the two commands arriving in reverse order would fail.
        assertEquals(List.of("/catta.CommandApi/Clean", "/catta.CommandApi/CleanForce"), sent);
    }

    @Test
    public void aCleanRefusedWhileCleaningOffersTheForcedClean() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceDetailFragment page = open(id);
        confirm(page, R.string.device_info_menu_clean);
        Cloud.until(() -> Cloud.state().commandsSent(id).size() == 1);

        confirm(page, R.string.device_info_menu_clean);
        // The page's dialog field is polled until it exists and is showing; reading it earlier
        // would hit null.
        Cloud.until(() -> page.cleanCompelDialog != null && page.cleanCompelDialog.isShowing());
        // Calls the dialog's listener directly, running the same confirm path a tap on its button
        // would.
        page.cleanCompelDialog.listener.onConfirm(page.cleanCompelDialog);
        Cloud.until(() -> Cloud.state().commandsSent(id).size() == 2);
        Cloud.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Index 1 is the second recorded command, the one sent after the first Clean.
        assertEquals("/catta.CommandApi/CleanForce", Cloud.state().commandsSent(id).get(1).get("path").getAsString());
    }

    /** The cards' own controls: the litter box's clean, the feeder's feeding, the mini fountain's sensor mode. */
    @Test
    public void cardControlsReachTheDevice() throws Exception {
        // One sign-in and three models on the same account, each later opened on its own page.
        Cloud.signIn();
        long catta = Cloud.addDevice("u10", "1.0.0");
        long feeder = Cloud.addDevice("u20", "1.0.0");
        long fountain = Cloud.addDevice("u31", "1.0.0");

        // The litter box's clean control shows a ConfirmDialog2, which is accepted through its
        // listener.
        clickInCard(open(catta), R.id.iv_catta_clean);
        ConfirmDialog2 confirm = (ConfirmDialog2) ShadowDialog.getLatestDialog();
        confirm.listener.onConfirm(confirm);
        Cloud.until(() -> sent(catta).contains("/catta.CommandApi/Clean"));
        // Exactly one command, so the tap sent nothing besides the clean.
        assertEquals(List.of("/catta.CommandApi/Clean"), sent(catta));

        DeviceDetailFragment feederPage = open(feeder);
        // The feeder card's work text opens a dialog whose btn_confirm sends the feed.
        clickInCard(feederPage, R.id.tv_work_content);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The page adds a chat line once the feed is answered; waiting for it ensures the command
        // is recorded before its weight is read.
        Cloud.until(() -> shows(feederPage, "Fed 1 portion"));
        // The first recorded command's weight is 1, matching the "Fed 1 portion" line.
        assertEquals(1, Cloud.state().commandsSent(feeder).get(0).get("weight").getAsInt());
        assertTrue(shows(feederPage, "Fed 1 portion"));

        DeviceDetailFragment fountainPage = open(fountain);
        clickInCard(fountainPage, R.id.iv_mode_induction);
        // The page's status item reporting mode 2 is taken as the sign the setting call has
        // completed.
        Cloud.until(() -> fountainPage.adapter.getItemList().stream().anyMatch(
                item -> item instanceof DeviceStatusInfo && ((DeviceStatusInfo) item).getCatspringMiniMode() == 2));
        assertEquals(List.of("/device.SettingApi/Mode"), sent(fountain));
        // The setting call carries the same mode value, 2, that the status item shows.
        assertEquals(2, Cloud.state().commandsSent(fountain).get(0).get("mode").getAsInt());
    }

    /**
     * The cards' controls that open a screen with the device handed on: each opens the screen the
     * first page version (DeviceInformationFragment) opens for it, by model.
     */
    @Test
    public void cardControlsOpenTheirScreens() throws Exception {
        Cloud.signIn();
        // The u10 is registered by hand with a location so that its location control has
        // coordinates to open with.
        JsonObject catta = new JsonObject();
        catta.addProperty("snCode", "SN" + Cloud.unique());
        catta.addProperty("model", "u10");
        catta.addProperty("version", "1.0.0");
        JsonObject at = new JsonObject();
        at.addProperty("latitude", "52.52");
        at.addProperty("longitude", "13.40");
        catta.add("locationInfo", at);
        // Map of model to device id; Register's reply supplies the u10's id and addDevice the
        // others'.
        Map<String, Long> devices = Map.of("u10", Cloud.call("/device.DeviceApi/Register", catta).get("deviceId").getAsLong(),
                "u20", Cloud.addDevice("u20", "1.0.0"), "u30", Cloud.addDevice("u30", "1.0.0"), "u31", Cloud.addDevice("u31", "1.0.0"));
        // Each row holds the model, the control's view id and the activity class that control
        // should start; several controls share a target.
        Object[][] table = {
                {"u10", R.id.tv_location, DeviceLocationActivity.class},
                {"u10", R.id.iv_lock, DeviceSettingsActivity.class},
                {"u10", R.id.iv_disturb, DeviceSettingCattaSleepActivity.class},
                {"u10", R.id.iv_auto_clean, DeviceSettingNewCattaCleanActivity.class},
                {"u10", R.id.tv_auto_cover, DeviceSettingCattaCoverActivity.class},
                {"u10", R.id.iv_catta_mode, DeviceSettingNewCattaCleanActivity.class},
                {"u10", R.id.cl_middle, DeviceInfoMoreActivity.class},
                {"u10", R.id.rv_more, DeviceInfoMoreActivity.class},
                {"u20", R.id.iv_power, DeviceSupplyActivity.class},
                {"u20", R.id.iv_disturb, DeviceSettingsActivity.class},
                {"u20", R.id.tv_mode_content, DeviceSettingCatfeederDispenseActivity.class},
                {"u30", R.id.iv_mode, DeviceSettingCatspringCycleActivity.class},
                {"u30", R.id.iv_work, DeviceSettingCatspringClearActivity.class},
                {"u30", R.id.cl_right, DeviceInfoMoreActivity.class},
                {"u31", R.id.cl_left, DeviceInfoMoreActivity.class},
                {"u31", R.id.cl_catspring_right, DeviceCatquanAllowanceActivity.class},
        };
        // One page per model, opened on first use and reused, so later rows for a model tap the
        // same page.
        Map<String, DeviceDetailFragment> pages = new HashMap<>();
        for (Object[] row : table) {
            String model = (String) row[0];
            DeviceDetailFragment page = pages.containsKey(model) ? pages.get(model) : open(devices.get(model));
            pages.put(model, page);
            clickInCard(page, (Integer) row[1]);
            // getNextStartedActivity consumes the intent, so each row sees only what its own tap
            // started, or null if nothing started.
            Intent started = shadowOf(page.requireActivity()).getNextStartedActivity();
            // The message names the model and the control's resource entry name so a failing row
            // is identifiable; a null start fails against the expected class name.
            assertEquals(model + " " + page.getResources().getResourceEntryName((Integer) row[1]),
                    ((Class<?>) row[2]).getName(), started == null ? null : started.getComponent().getClassName());
        }
    }

    /** A u31's water box opens the supply screen on the water box: its title and the level the device reports. */
    @Test
    public void theU31WaterBoxOpensItsSupplyPage() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u31");
        // The device reports its water supply at 15, which the supply screen is expected to show
        // as "15% left".
        Cloud.state().setSupplyLevel(id, "water", 15);
        DeviceDetailFragment page = open(id);
        clickInCard(page, R.id.cl_catspring_right);
        // Built from the intent the card tap started, so it carries the device the page handed on.
        DeviceCatquanAllowanceActivity supply = Robolectric.buildActivity(DeviceCatquanAllowanceActivity.class,
                shadowOf(page.requireActivity()).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        // A non-null allowance is the sign the supply screen finished loading.
        Cloud.until(() -> supply.getAllowance() != null);
        assertEquals("Water box", ((TextView) supply.findViewById(R.id.toolbar_title)).getText().toString());
        // The list is laid out first so its rows exist before their texts are read.
        assertTrue(Screens.texts(Screens.laidOut(supply.findViewById(R.id.rv_allowance))).contains("15% left"));
    }

    /**
     * A u10's reading and its chart's "more" open their page, which has no title of its own: it opens on the day's
     * summary, and the litter's page lists only the litter's records, the chart's all of the day's.
     */
    @Test
    public void aReadingAndMoreOpenTheirPage() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", id);
        // One clean command, so the day's summary counts "Cleans 1".
        Cloud.call("/catta.CommandApi/Clean", device);
        // A record of kind "excreted" stamped with the current time in seconds, so it falls on
        // today.
        Cloud.state().addRecord(id, "excreted", System.currentTimeMillis() / 1000, "Mia came by");
        DeviceDetailFragment page = open(id);
        // cl_middle should list only the litter record; rv_more lists all three in order: the
        // record, the clean, then the device being added.
        Map<Integer, List<String>> rows = Map.of(R.id.cl_middle, List.of("Mia came by"),
                R.id.rv_more, List.of("Mia came by", "Cleaned", "Device added"));
        for (int control : new int[]{R.id.cl_middle, R.id.rv_more}) {
            DeviceInfoMoreActivity more = openReading(page, control);
            assertTrue(more.findViewById(R.id.rv_info).isShown());
            // The first item is the day's summary; its first entry's name and value join to
            // "Cleans 1".
            DeviceMoreDaily day = (DeviceMoreDaily) more.getItemList().getFirst();
            assertEquals("Cleans 1", day.getItems().get(0).getName() + " " + day.getItems().get(0).getValue());
            // Only chat items are kept, in list order, so the comparison checks both content and
            // order.
            assertEquals(rows.get(control), more.getItemList().stream().filter(item -> item instanceof ChatMessageItem)
                    .map(item -> ((ChatMessageItem) item).getText()).collect(Collectors.toList()));
        }
    }

    /** On a reading's page, the day tapped in the day strip is the one highlighted and named. */
    @Test
    public void aTappedDayIsHighlightedAndNamed() throws Exception {
        DeviceInfoMoreActivity more = openReading(open(Cloud.addDeviceAfterSignIn("u10")), R.id.rv_more);
        RecyclerView list = Screens.laidOut(more.findViewById(R.id.rv_info));
        // under the list's pull header: the day's summary, the week, the chart, then the day strip
        DeviceInfoTimeLineHeadViewHolder head = (DeviceInfoTimeLineHeadViewHolder) list.getChildViewHolder(list.getChildAt(4));
        // The fourth day cell, index 3, which the selection check below expects.
        View day = ((RecyclerView) head.itemView.findViewById(R.id.rv_days)).getChildAt(3);
        String name = ((TextView) day.findViewById(R.id.tv_day)).getText().toString();
        day.performClick();
        // A SimpleItem at the end of the list is taken as the reload for the tapped day being
        // done.
        Cloud.until(() -> more.getItemList().getLast() instanceof SimpleItem);
        // Laid out again so the head rebinds with the new selection before it is read.
        Screens.laidOut(list);
        assertEquals(3, head.getSelectedIndex());
        // The head's third child shows the selected day's name, expected to equal the tapped
        // cell's text.
        assertEquals(name, ((TextView) ((ViewGroup) head.itemView).getChildAt(2)).getText().toString());
    }

    /** Taps this control in the page's cards and opens the readings' page it starts, once loaded. */
    private static DeviceInfoMoreActivity openReading(DeviceDetailFragment page, int control) throws Exception {
        // Requires the control to start DeviceInfoMoreActivity; the built activity uses that
        // started intent.
        clickInCard(page, control);
        DeviceInfoMoreActivity more = Robolectric.buildActivity(DeviceInfoMoreActivity.class,
                shadowOf(page.requireActivity()).getNextStartedActivity()).setup().get();
        // Returned only once the page has items, so callers can index into them straight away.
        Cloud.until(() -> !more.getItemList().isEmpty());
        return more;
    }

    /**
     * Paths of the device's recorded commands, in the order the server stored them.
     */
    private static List<String> sent(long id) {
        List<String> paths = new ArrayList<>();
        for (JsonObject command : Cloud.state().commandsSent(id)) {
            paths.add(command.get("path").getAsString());
        }
        return paths;
    }

    private static boolean shows(DeviceDetailFragment page, String text) {
        // An exact text match on the page's chat items only.
        return page.adapter.getItemList().stream().anyMatch(item -> item instanceof ChatMessageItem && ((ChatMessageItem) item).getText().equals(text));
    }

    /** Binds the page's cards as the list would and taps the view of this id in the first card that has it. */
    public static void clickInCard(DeviceDetailFragment page, int viewId) {
        // Creates a fresh holder for every position with the page's own adapter and list as
        // parent, independent of what the list has on screen.
        for (int i = 0; i < page.adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = page.adapter.createViewHolder(page.recyclerView, page.adapter.getItemViewType(i));
            page.adapter.bindViewHolder(holder, i);
            View view = holder.itemView.findViewById(viewId);
            if (view != null) {
                view.performClick();
                return;
            }
        }
        // Fails the test when no card has the view, instead of silently tapping nothing.
        throw new AssertionError("no card has view " + viewId);
    }

    /** Picks the menu item of this title on the page, then confirms the dialog it asks with. */
    private static void confirm(DeviceDetailFragment page, int title) {
        // A hand-made menu row: the item is put under the id_data tag for the page's onClick to
        // read, with the title naming the action.
        SettingItem item = new SettingItem(0);
        item.setTitle(StringUtils.getString(title));
        View row = new View(page.getContext());
        row.setTag(R.id.id_data, item);
        page.onClick(row);
        // The cast assumes onClick showed a ConfirmDialog2 as the latest dialog; anything else
        // makes it throw.
        ConfirmDialog2 dialog = (ConfirmDialog2) ShadowDialog.getLatestDialog();
        dialog.listener.onConfirm(dialog);
    }

    /** The device page as the home row opens it (DeviceInfoActivity), once its detail is loaded. */
    public static DeviceDetailFragment open(long id) throws Exception {
        JsonObject list = Cloud.call("/device.DeviceApi/GetList", new JsonObject());
        DeviceManager.getInstance().cacheDeviceList(list.get("list").toString());
        InfoStation station = DeviceRoutes.infoStation();
        station.deviceId = id;
        // The group id comes from the first listed device, so tests that open several devices
        // assume they share that group.
        station.groupId = list.getAsJsonArray("list").get(0).getAsJsonObject().get("groupId").getAsLong();
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The page is taken as the activity's first fragment.
        DeviceDetailFragment page = (DeviceDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // A non-null deviceInfo is the sign the page's detail has loaded, so callers can tap its
        // cards.
        Cloud.until(() -> page.deviceInfo != null);
        return page;
    }
}
