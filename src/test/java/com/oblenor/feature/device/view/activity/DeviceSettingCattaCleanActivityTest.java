/*
 * Robolectric tests of DeviceSettingCattaCleanActivity against the server's copy of a u10 litter
 * box. Two tests seed cleanMode with the CleanMode call, open the screen, and click rows through
 * tap. tap hands onClick a throwaway View carrying a SettingItem with only a title, as the list
 * would. They then poll the server with mode and info. The third test builds the screen from a
 * CattaClearStation intent carrying only ids and checks that it loads the device without showing a
 * tip text.
 */
package com.oblenor.feature.device.view.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import app.device.model2.DeviceSettings;
import app.dialog.ConfirmDialog2;
import app.routes.DeviceRoutes;
import com.oblenor.app.Cloud;
import com.oblenor.common.router.device.CattaClearStation;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.device;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.info;
import static com.oblenor.feature.device.view.activity.DeviceRemindSettingActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Auto clean: switching it on reaches the device's clean mode on the server and opens its rows;
 * opened by its link alone, the screen loads its device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingCattaCleanActivityTest {

    @Test
    public void autoCleanSwitchedOnIsKeptOnTheDevice() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        JsonObject manual = device(id);
        // The seed is mode 1 with a 180-second interval, so the switch below has a different mode
        // to move to.
        manual.addProperty("mode", 1);
        manual.addProperty("autoInterval", 180);
        Cloud.call("/catta.SettingApi/CleanMode", manual);
        DeviceSettingCattaCleanActivity screen = open(DeviceSettingCattaCleanActivity.class, id);

        // The auto row is picked by its title string, the only thing tap puts on the row.
        tap(screen, R.string.device_settings_clean_auto);

        // Switching auto on sets cleanMode.mode to 2 on the server.
        Cloud.until(() -> mode(id) == 2);
        assertEquals(2, mode(id));
        // the interval rows come in under the switch
        Cloud.until(() -> rows(screen) > 1);
        assertTrue(rows(screen) > 1);
        // The seeded 180 is still the interval, so switching on does not reset it.
        assertEquals(180, info(id).getAsJsonObject("settingState").getAsJsonObject("cleanMode").get("autoInterval").getAsInt());
    }

    /** Normal mode picked again on a device already in it keeps its 10-minute interval. */
    @Test
    public void normalModePickedAgainKeepsItsInterval() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        JsonObject normal = device(id);
        normal.addProperty("mode", 2);
        // The seed is mode 2 with 600 seconds, the ten minutes that must survive.
        normal.addProperty("autoInterval", 600);
        Cloud.call("/catta.SettingApi/CleanMode", normal);
        DeviceSettingCattaCleanActivity screen = open(DeviceSettingCattaCleanActivity.class, id);
        // The reference to the screen's current cleanMode object is kept so the wait below can
        // tell when the screen holds a new one.
        Object before = cleanMode(screen);

        tap(screen, R.string.device_settings_clean_model);
        // the dialog's first choice: normal
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_action_btn_container)).getChildAt(0).performClick();

        // The wait compares references, so it ends when the screen's info holds a new cleanMode
        // object, not when values differ.
        Cloud.until(() -> cleanMode(screen) != before);
        // Picking normal again leaves the mode at 2 and the interval at 600.
        assertEquals(2, mode(id));
        assertEquals(600, info(id).getAsJsonObject("settingState").getAsJsonObject("cleanMode").get("autoInterval").getAsInt());
    }

    /** Opened by its link, with only the device's ids and no detail handed over, it loads the device itself. */
    @Test
    public void openedByItsLinkLoadsTheDevice() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        CattaClearStation station = DeviceRoutes.cattaClearStation();
        station.deviceId = id;
        // groupId is read from the first entry of the server's device list, and together with
        // deviceId it is all the station carries.
        station.groupId = Cloud.call("/device.DeviceApi/GetList", new JsonObject())
                .getAsJsonArray("list").get(0).getAsJsonObject().get("groupId").getAsLong();
        DeviceSettingCattaCleanActivity screen = Robolectric.buildActivity(DeviceSettingCattaCleanActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().get();

        // The wait ends on whichever comes first, the device loaded or a ConfirmDialog2 shown.
        Cloud.until(() -> screen.getInfo() != null || ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        Object tip = ShadowDialog.getLatestDialog();
        // The test passes when no ConfirmDialog2 is the latest dialog or its content is null, so a
        // tip with text fails it.
        assertEquals(null, tip instanceof ConfirmDialog2 ? ((ConfirmDialog2) tip).content : null);
        // The screen's device must be the one whose id the link carried.
        assertEquals(id, screen.device.getId());
    }

    /** Taps the screen's row with this title, as its list's click hands the row on. */
    private static void tap(DeviceSettingCattaCleanActivity screen, int titleId) {
        // Only the title is set, so rows here are told apart by title alone.
        SettingItem row = new SettingItem(1);
        row.setTitle(StringUtils.getString(titleId));
        View view = new View(screen);
        // onClick gets the row from the view's id_view_data tag, the way the list hands a clicked
        // row on.
        view.setTag(R.id.id_view_data, row);
        screen.onClick(view);
    }

    private static Object cleanMode(DeviceSettingCattaCleanActivity screen) {
        // getInfo() is null until the device has loaded, and this helper throws a
        // NullPointerException then.
        return ((DeviceSettings) screen.getInfo().getSetting(DeviceSettings.class)).getCleanMode();
    }

    private static int rows(DeviceSettingCattaCleanActivity screen) {
        // The count is the rv_list adapter's, which counts the rows shown under the switch.
        return ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    private static int mode(long id) {
        // Any failure from info is rethrown unchecked, so mode can be used inside the wait
        // condition.
        try {
            return info(id).getAsJsonObject("settingState").getAsJsonObject("cleanMode").get("mode").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
