package com.oblenor.feature.device.view.activity;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.entity.SettingItem;
import app.dialog.ConfirmDialog2;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.device.listener.DeviceGroupRemoveListener;
import app.user.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Groups: the user's group and members from the server; renaming and deleting a group. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupActivityTest {

    @Test
    public void opensOnTheAdminGroupWithItsMembers() throws Exception {
        UserInfo user = Cloud.signIn();
        DeviceGroupActivity screen = open();

        assertEquals("Home", screen.selectedGroup.getName());
        assertTrue(screen.selectedGroup.isAdmin());
        assertEquals(user.nickname, screen.getMemberList().get(0).getNickname());
        assertTrue(screen.getMemberList().get(0).isAdmin());
    }

    @Test
    public void renameSendsTheNewNameAndATooShortOneIsRefused() throws Exception {
        Cloud.signIn();
        DeviceGroupActivity screen = open();
        clickRow(screen, R.string.device_group_name);

        screen.nameDialog.setText("K");
        screen.nameDialog.confirmListener.onSceneSelected(screen.nameDialog, screen.nameDialog.editText);
        assertEquals(View.VISIBLE, screen.nameDialog.errorView.getVisibility());
        screen.nameDialog.setText("Kitchen");
        screen.nameDialog.confirmListener.onSceneSelected(screen.nameDialog, screen.nameDialog.editText);

        Cloud.until(() -> "Kitchen".equals(screen.getGroupList().get(0).getName()));
        assertEquals("Kitchen", screen.getGroupList().get(0).getName());
        assertEquals("Kitchen", groups().get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void deletingTheSelectedGroupMovesToTheOneLeft() throws Exception {
        Cloud.signIn();
        JsonObject second = new JsonObject();
        second.addProperty("name", "Office");
        Cloud.call("/device.GroupApi/Create", second);
        DeviceGroupActivity screen = open();
        assertEquals("Office", screen.selectedGroup.getName());

        new DeviceGroupRemoveListener(screen).onConfirm(new ConfirmDialog2(screen));

        Cloud.until(() -> "Home".equals(screen.selectedGroup.getName()) && screen.getGroupList().size() == 1);
        assertEquals(1, screen.getGroupList().size());
        assertEquals(1, groups().size());
    }

    @Test
    public void aGroupStillHoldingDevicesIsNotDeletedAndStaysListed() throws Exception {
        Cloud.signIn();
        JsonObject second = new JsonObject();
        second.addProperty("name", "Office");
        long office = Cloud.call("/device.GroupApi/Create", second).get("id").getAsLong();
        JsonObject device = new JsonObject();
        device.addProperty("snCode", "SN" + Cloud.unique());
        device.addProperty("model", "u20");
        device.addProperty("groupId", office);
        Cloud.call("/device.DeviceApi/Register", device);
        DeviceGroupActivity screen = open();
        assertEquals("Office", screen.selectedGroup.getName());

        new DeviceGroupRemoveListener(screen).onConfirm(new ConfirmDialog2(screen));
        Cloud.until(() -> false, 3);

        assertEquals(2, screen.getGroupList().size());
        assertEquals("Office", screen.selectedGroup.getName());
        assertEquals(2, groups().size());
    }

    private static DeviceGroupActivity open() throws InterruptedException {
        DeviceGroupActivity screen = Robolectric.buildActivity(DeviceGroupActivity.class).setup().get();
        Cloud.until(() -> !screen.getMemberList().isEmpty());
        return screen;
    }

    private static void clickRow(DeviceGroupActivity screen, int title) {
        SettingItem row = new SettingItem(1);
        row.setTitle(StringUtils.getString(title));
        View view = new View(screen);
        view.setTag(R.id.id_view_data, row);
        screen.onClick(view);
    }

    private static JsonArray groups() throws Exception {
        return Cloud.call("/device.GroupApi/GetList", new JsonObject()).getAsJsonArray("list");
    }
}
