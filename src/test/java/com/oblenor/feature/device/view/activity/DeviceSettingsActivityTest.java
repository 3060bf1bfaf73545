/*
 * Drives DeviceSettingsActivity, the per-device settings list, for several device models against
 * Cloud, and provides helpers that the other screen tests reuse. open loads the device list into
 * DeviceManager, makes the device current, and posts its details through the
 * DeviceDataReceiveEvent channel before building the activity. openFromList, row, drawn and tap
 * find a row by title, scroll it into view, and click either a given view in its cell or the view
 * tagged with the row. The server checks read device info, the device list or the sent commands
 * afresh each time, so they can serve as Cloud.until conditions.
 */
package com.oblenor.feature.device.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.app.Screens;
import com.oblenor.common.event.DeviceDataReceiveEvent;
import com.oblenor.lib.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.device.listener.DeviceSettingsRemoveListener;
import app.device.model.Device;
import app.device.model2.DeviceSettings;
import app.support.AppInfo;
import app.util.SettingLookup;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;
import app.dialog.ConfirmDialog2;
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckAndTimeViewHolder;
import device.dialog.DeviceRebootDialog;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import manager.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A device's settings: renaming it, removing it, restarting it, a toggle and the schedule rows reach the server; an offline device's toggle does not. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsActivityTest {

    @Test
    public void renameReachesTheServerAndTheScreen() throws Exception {
        DeviceSettingsActivity screen = open(Cloud.addDeviceAfterSignIn("u11"));

        // A viewId of 0 clicks the view the name row is tagged on, which opens nameInputDialog.
        tap(screen, StringUtils.getString(R.string.device_settings_name), 0);
        screen.nameInputDialog.editText.setText("Den");
        // Setting the text alone sends nothing. The dialog's confirm listener is called directly
        // with the dialog and its edit text, as confirming would do.
        screen.nameInputDialog.confirmListener.onSceneSelected(screen.nameInputDialog, screen.nameInputDialog.editText);

        Cloud.until(() -> "Den".equals(screen.device.getName()));
        assertEquals("Den", screen.device.getName());
        // Both the screen's in-memory device and the server must carry the new name.
        assertEquals("Den", info(screen.device.getId()).get("name").getAsString());
    }

    @Test
    public void removeTakesTheDeviceOffTheAccount() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceSettingsActivity screen = open(id);

        // Calls the remove listener's confirm directly with a new dialog, so no confirmation UI is
        // shown. The device must then disappear from the account's list.
        new DeviceSettingsRemoveListener(screen).onConfirm(new ConfirmDialog2(screen));

        Cloud.until(() -> !listed(id));
        assertFalse(listed(id));
    }

    @Test
    public void autoCoverToggleIsKeptOnTheDeviceAndShown() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceSettingsActivity screen = open(id);
        // A new row holding only type 1 and the auto-cover title is enough; the test relies on
        // handleSettingItemClick acting on the title.
        SettingItem row = new SettingItem(1);
        row.setTitle(StringUtils.getString(R.string.device_settings_cover_auto));

        // The screen's current detail is passed in. The offline test below differs only in this
        // argument.
        screen.handleSettingItemClick(row, (DeviceDetailEntity) screen.getDeviceDetail());

        // autoCover reads the screen's own settings, so this waits for the screen to update, and
        // the server is checked afterwards.
        Cloud.until(() -> autoCover(screen));
        assertTrue(autoCover(screen));
        assertTrue(info(id).getAsJsonObject("settingState").get("autoCover").getAsBoolean());
    }

    @Test
    public void anOfflineDevicesToggleIsRefusedWithoutACall() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceSettingsActivity screen = open(id);
        // The server's info is copied into a new entity with onlineStatus set to 1. The server's
        // record is left unchanged, and only the detail handed to the click differs.
        JsonObject offline = info(id);
        offline.getAsJsonObject("statusInfo").addProperty("onlineStatus", 1);
        DeviceDetailEntity detail = AppInfo.getGson().fromJson(offline, DeviceDetailEntity.class);
        SettingItem row = new SettingItem(1);
        row.setTitle(StringUtils.getString(R.string.device_settings_cover_auto));

        screen.handleSettingItemClick(row, detail);

        String disconnected = StringUtils.getString(R.string.device_settings_disconnect);
        // The refusal shows only as a toast, so the wait is on the toast's text.
        Cloud.until(() -> disconnected.equals(ShadowToast.getTextOfLatestToast()), 5);
        assertEquals(disconnected, ShadowToast.getTextOfLatestToast());
        // A missing autoCover key shows that no save was made for this device.
        assertFalse(info(id).getAsJsonObject("settingState").has("autoCover"));
    }

    @Test
    public void feederScheduleRowsAreDrawnAndSave() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u20");
        // Stop-dispense is stored with enabled 1 from 22 to 7, so the quiet row has a kept
        // schedule to toggle.
        JsonObject off = schedule(id, "enabled", 1, 22, 7);
        Cloud.call("/catfeeder.SettingApi/StopDispense", off);
        DeviceSettingsActivity screen = open(id);
        String quiet = StringUtils.getString(R.string.device_settings_catfeeder_dispense_sleep_title);
        String lamp = StringUtils.getString(R.string.device_settings_catfeeder_dispense_pilotLamp_title);
        // All three rows must be drawn with the combined switch-and-time holder.
        for (String title : new String[]{quiet, lamp, StringUtils.getString(R.string.device_settings_catfeeder_dispense_buzzer_title)}) {
            assertTrue(title, row(screen, title) instanceof DeviceSettingsItemCheckAndTimeViewHolder);
        }

        // the lamp, on (mode 1) while none is kept, is switched off
        assertEquals("true", screen.getItemList().get(row(screen, lamp).getAdapterPosition()).getValue());
        tap(screen, lamp, R.id.device_setting_item_checkbox);
        // kept returns null until pilotLamp exists, so the wait ends at the first lamp save.
        Cloud.until(() -> kept(id, "pilotLamp") != null);
        assertEquals(2, kept(id, "pilotLamp").get("mode").getAsInt());

        // The quiet row's checkbox moves stop-dispense from enabled 1 to 2.
        tap(screen, quiet, R.id.device_setting_item_checkbox);
        Cloud.until(() -> kept(id, "stopDispense").get("enabled").getAsInt() == 2);
        assertEquals(2, kept(id, "stopDispense").get("enabled").getAsInt());
        tap(screen, quiet, R.id.device_setting_item_start_ly);
        // The start and end pickers' listeners are called directly with the chosen times. 21:30
        // must be stored as startHour 21 and startMinute 30, and 06:00 as endHour 6.
        screen.getDisturbDialog().selectListener.onNameSelected(screen.getDisturbDialog(), "21:30");
        screen.getDisturbEndDialog().selectListener.onNameSelected(screen.getDisturbEndDialog(), "06:00");
        Cloud.until(() -> kept(id, "stopDispense").get("startHour").getAsInt() == 21);
        assertEquals(30, kept(id, "stopDispense").get("startMinute").getAsInt());
        assertEquals(6, kept(id, "stopDispense").get("endHour").getAsInt());
    }

    @Test
    public void litterBoxScheduleRowsFromFirmware135Save() throws Exception {
        Cloud.signIn();
        // Signing in separately and then calling addDevice lets the test choose the firmware
        // version, here 1.3.6.
        long id = Cloud.addDevice("u10", "1.3.6");
        DeviceSettingsActivity screen = open(id);
        String buzzer = StringUtils.getString(R.string.device_settings_catfeeder_dispense_buzzer_title);
        assertTrue(row(screen, StringUtils.getString(R.string.device_settings_catfeeder_dispense_pilotLamp_title)) instanceof DeviceSettingsItemCheckAndTimeViewHolder);

        tap(screen, buzzer, R.id.device_setting_item_checkbox);
        // On this model, the checkbox of the row titled by the device_settings_clean_auto string
        // switches do-not-disturb.
        tap(screen, StringUtils.getString(R.string.device_settings_clean_auto), R.id.device_setting_item_checkbox);

        // The wait needs both settings, so the two clicks' saves may arrive in either order.
        Cloud.until(() -> kept(id, "buzzer") != null && kept(id, "doNotDisturb").get("status").getAsBoolean());
        assertEquals(1, kept(id, "buzzer").get("status").getAsInt());
        assertTrue(kept(id, "doNotDisturb").get("status").getAsBoolean());
    }

    @Test
    public void fountainCleanBowlRowSwitchesItsQuietHours() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u30");
        DeviceSettingsActivity screen = open(id);

        // On the u30 fountain, the clean-bowl row's checkbox drives doNotDisturb, which is then
        // stored with a start of 22:00.
        tap(screen, StringUtils.getString(R.string.device_settings_catspring_clean_bowl), R.id.device_setting_item_checkbox);

        Cloud.until(() -> kept(id, "doNotDisturb").get("status").getAsBoolean());
        assertTrue(kept(id, "doNotDisturb").get("status").getAsBoolean());
        assertEquals("22:00", kept(id, "doNotDisturb").getAsJsonObject("schedule").get("startTime").getAsString());
    }

    @Test
    public void heaterLampRowSaves() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u99");
        // The heater's lamp is stored through its own accessory API with mode 2 and zero hours, so
        // the checkbox's change to mode 1 can be seen.
        Cloud.call("/accessory.HeaterSettingApi/PilotLamp", schedule(id, "mode", 2, 0, 0));
        DeviceSettingsActivity screen = open(id);

        tap(screen, StringUtils.getString(R.string.device_settings_catfeeder_dispense_pilotLamp_title), R.id.device_setting_item_checkbox);

        Cloud.until(() -> kept(id, "pilotLamp").get("mode").getAsInt() == 1);
        assertEquals(1, kept(id, "pilotLamp").get("mode").getAsInt());
    }

    @Test
    public void rebootDialogAsksThenRestartsTheDevice() throws Exception {
        Cloud.signIn();
        long id = Cloud.addDevice("u10", "1.3.0");
        // reportRestartable marks the device in Cloud's state before the screen opens. The list is
        // then searched for the reboot row.
        Cloud.state().reportRestartable(id);
        DeviceSettingsActivity screen = open(id);
        int reboot = -1;
        // The reboot row is found by item type -2. The last such row wins, and reboot stays -1 if
        // there is none.
        for (int i = 0; i < screen.getItemList().size(); i++) {
            if (screen.getItemList().get(i).getItemType() == -2) {
                reboot = i;
            }
        }

        drawn(screen, reboot).itemView.performClick();
        DeviceRebootDialog dialog = screen.getRebootDialog();
        // Focus is given to the dialog directly before its visible texts are collected.
        dialog.onWindowFocusChanged(true);
        List<String> texts = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), texts);
        // The confirm button first reads with a 15-second countdown. Only visible text views are
        // collected.
        assertTrue(texts.toString(), texts.containsAll(List.of(StringUtils.getString(R.string.device_settings_reboot),
                StringUtils.getString(R.string.device_settings_reboot_content), "Confirm (15 s)", "Cancel")));
        // Advancing the main looper by 15 seconds runs the countdown out, after which the button
        // reads plain Confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("Confirm", dialog.getConfirmButton().getText().toString());
        dialog.getConfirmButton().performClick();

        // The restart shows up as a /device.CommandApi/Restore command among the commands Cloud's
        // state recorded for the device.
        Cloud.until(() -> restarted(id));
        assertTrue(restarted(id));
    }

    /**
     * Walks the view tree depth first and collects the text of visible TextViews. Children of a
     * hidden group are still visited, since only each TextView's own visibility is checked.
     */
    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static boolean restarted(long id) {
        return Cloud.state().commandsSent(id).stream().anyMatch(c -> "/device.CommandApi/Restore".equals(c.get("path").getAsString()));
    }

    private static boolean autoCover(DeviceSettingsActivity screen) {
        // Looks up DeviceSettings in the screen's current detail. A null result counts as off.
        DeviceSettings settings = (DeviceSettings) SettingLookup.getSetting("", new Object[0], screen.getDeviceDetail(), DeviceSettings.class);
        return settings != null && settings.isAutoCover();
    }

    /**
     * The settings screen as the app reaches it: the home list loaded, the device made current by
     * its page, which hands it over by the sticky event.
     */
    static DeviceSettingsActivity open(long deviceId) throws Exception {
        // The home list is cached first, so the device can then be made current by id and read
        // back.
        DeviceManager.getInstance().cacheDeviceList(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).get("list").toString());
        DeviceManager.getInstance().setCurrentDevice(deviceId, 0L);
        // The details are posted before the activity is built, so the activity can find them when
        // it starts.
        Device device = DeviceManager.getInstance().getCurrentDevice();
        ((DeviceDataReceiveEvent) EventBus.getPosterChannel(DeviceDataReceiveEvent.class))
                .onDeviceDataReceive(device, AppInfo.getGson().fromJson(info(deviceId), DeviceDetailEntity.class));
        // windowFocusChanged(true) follows setup, so anything the screen does on gaining focus has
        // already run.
        return Robolectric.buildActivity(DeviceSettingsActivity.class).setup().windowFocusChanged(true).get();
    }

    /**
     * The screen a row of the settings list opens, as the user reaches it: the device page hands
     * the list its device, the row is tapped, and the list hands the device on to the screen.
     */
    static <T extends Activity> T openFromList(long deviceId, int rowTitle, Class<T> screen) throws Exception {
        DeviceSettingsActivity list = open(deviceId);
        tap(list, StringUtils.getString(rowTitle), 0);
        // The next started intent must name the expected class. That same intent builds the
        // screen, so whatever the list put into it reaches the screen.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().windowFocusChanged(true).get();
    }

    /** The list's row with this title as drawn (the last, below a header of the same title), scrolled into view. */
    static RecyclerView.ViewHolder row(DeviceSettingsActivity list, String title) throws InterruptedException {
        // The last matching position wins, so when a header and a row share a title, the row is
        // chosen.
        int position = -1;
        for (int i = 0; i < list.getItemList().size(); i++) {
            if (title.equals(list.getItemList().get(i).getTitle())) {
                position = i;
            }
        }
        assertTrue("no row " + title, position >= 0);
        return drawn(list, position);
    }

    private static RecyclerView.ViewHolder drawn(DeviceSettingsActivity list, int position) throws InterruptedException {
        // Rows off screen have no holder, so the list is scrolled first and given 300 ms to lay
        // out. findViewHolderForAdapterPosition can still return null if that is not enough.
        list.getRecyclerView().scrollToPosition(position);
        Screens.settle(Duration.ofMillis(300));
        return list.getRecyclerView().findViewHolderForAdapterPosition(position);
    }

    /** Taps the row with this title: its view with this id, or (0) the view the row is tagged on. */
    static void tap(DeviceSettingsActivity list, String title, int viewId) throws InterruptedException {
        RecyclerView.ViewHolder holder = row(list, title);
        // If viewId is missing from the cell, or no tagged clickable view is found, view is null
        // and performClick throws.
        View view = viewId != 0 ? holder.itemView.findViewById(viewId)
                : tagged(holder.itemView, list.getItemList().get(holder.getAdapterPosition()));
        view.performClick();
    }

    private static View tagged(View view, Object row) {
        // Matching the row object by identity, together with requiring a click listener, picks the
        // view bound to this row. The search is depth first and returns the first hit.
        if (view.getTag(R.id.id_view_data) == row && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tagged(((ViewGroup) view).getChildAt(i), row);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A schedule call's parameters: the switch under its name, and the hours. */
    private static JsonObject schedule(long id, String flag, int value, int startHour, int endHour) {
        // Starts from the device's base parameters and adds the switch plus both hours with zero
        // minutes. For example, schedule(id, "enabled", 1, 22, 7) means enabled 1 from 22:00 to
        // 07:00.
        JsonObject p = DeviceRemindSettingActivityTest.device(id);
        p.addProperty(flag, value);
        p.addProperty("startHour", startHour);
        p.addProperty("startMinute", 0);
        p.addProperty("endHour", endHour);
        p.addProperty("endMinute", 0);
        return p;
    }

    /** One setting the stand-in keeps for the device, or null. */
    private static JsonObject kept(long id, String setting) {
        try {
            JsonObject state = info(id).getAsJsonObject("settingState");
            // Returns null when the setting is absent, which the waits above check for.
            return state.has(setting) ? state.getAsJsonObject(setting) : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject info(long deviceId) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("deviceId", deviceId);
        return Cloud.call("/device.DeviceApi/GetInfo", p);
    }

    private static boolean listed(long deviceId) {
        try {
            // The trailing comma keeps id 12 from matching an entry whose id is 123.
            return Cloud.call("/device.DeviceApi/GetList", new JsonObject()).toString().contains("\"id\":" + deviceId + ",");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
