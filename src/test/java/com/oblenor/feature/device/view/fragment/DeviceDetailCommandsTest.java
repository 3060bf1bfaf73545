package com.oblenor.feature.device.view.fragment;

import android.view.View;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.common.router.device.InfoStation;
import com.oblenor.feature.device.view.activity.DeviceInfoActivity;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ConfirmDialog2;
import app.routes.DeviceRoutes;
import manager.DeviceManager;

import static org.junit.Assert.assertEquals;

/** The device page's menu commands: clean and force clean, each confirmed, reach the device through the server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailCommandsTest {

    @Test
    public void cleanAndForceCleanReachTheDevice() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceDetailFragment page = open(id);

        confirm(page, R.string.device_info_menu_clean);
        Cloud.until(() -> Cloud.state().commandsSent(id).size() == 1);
        confirm(page, R.string.device_info_menu_clean_force);
        Cloud.until(() -> Cloud.state().commandsSent(id).size() == 2);

        List<String> sent = new ArrayList<>();
        for (JsonObject command : Cloud.state().commandsSent(id)) {
            sent.add(command.get("path").getAsString());
        }
        assertEquals(List.of("/catta.CommandApi/Clean", "/catta.CommandApi/CleanForce"), sent);
    }

    @Test
    public void aCleanRefusedWhileCleaningOffersTheForcedClean() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        DeviceDetailFragment page = open(id);
        confirm(page, R.string.device_info_menu_clean);
        Cloud.until(() -> Cloud.state().commandsSent(id).size() == 1);

        confirm(page, R.string.device_info_menu_clean);
        Cloud.until(() -> page.cleanCompelDialog != null && page.cleanCompelDialog.isShowing());
        page.cleanCompelDialog.listener.onConfirm(page.cleanCompelDialog);
        Cloud.until(() -> Cloud.state().commandsSent(id).size() == 2);

        assertEquals("/catta.CommandApi/CleanForce", Cloud.state().commandsSent(id).get(1).get("path").getAsString());
    }

    /** Picks the menu item of this title on the page, then confirms the dialog it asks with. */
    private static void confirm(DeviceDetailFragment page, int title) {
        SettingItem item = new SettingItem(0);
        item.setTitle(StringUtils.getString(title));
        View row = new View(page.getContext());
        row.setTag(R.id.id_data, item);
        page.onClick(row);
        ConfirmDialog2 dialog = (ConfirmDialog2) ShadowDialog.getLatestDialog();
        dialog.listener.onConfirm(dialog);
    }

    private static DeviceDetailFragment open(long id) throws Exception {
        JsonObject list = Cloud.call("/device.DeviceApi/GetList", new JsonObject());
        DeviceManager.getInstance().cacheDeviceList(list.get("list").toString());
        InfoStation station = DeviceRoutes.infoStation();
        station.deviceId = id;
        station.groupId = list.getAsJsonArray("list").get(0).getAsJsonObject().get("groupId").getAsLong();
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class,
                station.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        DeviceDetailFragment page = (DeviceDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Cloud.until(() -> page.deviceInfo != null);
        return page;
    }
}
