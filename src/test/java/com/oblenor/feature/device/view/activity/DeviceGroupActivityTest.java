/*
 * Drives DeviceGroupActivity against the test cloud after Cloud.signIn. Each test opens the screen
 * with open(), which waits until the members load, then acts through the screen's own listeners,
 * fields (selectedGroup, nameDialog) or freshly bound list rows. It checks both the screen's lists
 * and the server's through groups() and members(). The add-member test follows the flow across a
 * dialog and a second activity, using Robolectric's record of shown dialogs and started intents.
 * It pauses and resumes the kept controller so the screen reloads its members.
 */
package com.oblenor.feature.device.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.app.Screens;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.common.widget.DeviceClickListener;
import app.dialog.ConfirmDialog2;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.device.listener.DeviceGroupRemoveListener;
import device.dialog.DeviceGroupShareDialog;
import app.user.UserInfo;
import session.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Groups: the user's group and members from the server; renaming and deleting a group; adding and removing a member. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupActivityTest {

    @Test
    public void opensOnTheAdminGroupWithItsMembers() throws Exception {
        // A fresh sign-in comes with one group, Home, of which the user is the admin and the first
        // member.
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
        // Tapping the name row opens nameDialog, which the test then fills and confirms through
        // its listener.
        clickRow(screen, R.string.device_group_name);

        // A one-character name is refused: the error view shows and the test goes on to a
        // seven-character one that is accepted.
        screen.nameDialog.setText("K");
        screen.nameDialog.confirmListener.onSceneSelected(screen.nameDialog, screen.nameDialog.editText);
        assertEquals(View.VISIBLE, screen.nameDialog.errorView.getVisibility());
        screen.nameDialog.setText("Kitchen");
        screen.nameDialog.confirmListener.onSceneSelected(screen.nameDialog, screen.nameDialog.editText);

        // The rename reaches the server and the list refreshes asynchronously; the server's own
        // list is checked too.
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
        // With two groups, the screen opens on the newly created Office.
        assertEquals("Office", screen.selectedGroup.getName());

        // Calls the remove listener's confirm as tapping OK in its dialog would, deleting the
        // selected group.
        new DeviceGroupRemoveListener(screen).onConfirm(new ConfirmDialog2(screen));

        // Deleting the selected group leaves one group, and Home becomes selected.
        Cloud.until(() -> "Home".equals(screen.selectedGroup.getName()) && screen.getGroupList().size() == 1);
        assertEquals(1, screen.getGroupList().size());
        assertEquals(1, groups().size());
    }

    @Test
    public void aGroupStillHoldingDevicesIsNotDeletedAndStaysListed() throws Exception {
        Cloud.signIn();
        JsonObject second = new JsonObject();
        second.addProperty("name", "Office");
        // A u20 is registered into Office through groupId, so the group still holds a device when
        // deletion is tried.
        long office = Cloud.call("/device.GroupApi/Create", second).get("id").getAsLong();
        JsonObject device = new JsonObject();
        device.addProperty("snCode", "SN" + Cloud.unique());
        device.addProperty("model", "u20");
        device.addProperty("groupId", office);
        Cloud.call("/device.DeviceApi/Register", device);
        DeviceGroupActivity screen = open();
        assertEquals("Office", screen.selectedGroup.getName());

        new DeviceGroupRemoveListener(screen).onConfirm(new ConfirmDialog2(screen));
        // The condition never holds, so this only waits out the limit of 3, giving a wrongly made
        // delete time to land before the counts are checked.
        Cloud.until(() -> false, 3);

        assertEquals(2, screen.getGroupList().size());
        assertEquals("Office", screen.selectedGroup.getName());
        assertEquals(2, groups().size());
    }

    /** The add row opens the share sheet and the share-by-phone screen; once the number accepts it is a member, whom the admin removes. */
    @Test
    public void aMemberIsAddedByPhoneAndRemoved() throws Exception {
        Cloud.signIn();
        // The controller is kept so the screen can be paused and resumed later, which reloads its
        // members.
        ActivityController<DeviceGroupActivity> controller = Robolectric.buildActivity(DeviceGroupActivity.class).setup();
        DeviceGroupActivity screen = controller.get();
        Cloud.until(() -> !screen.getMemberList().isEmpty());

        // View type 3 is the add row, as its text shows; View.NO_ID finds no child, so the whole
        // row is clicked.
        View addRow = row(screen, 3, View.NO_ID);
        assertTrue(Screens.texts(addRow).contains(StringUtils.getString(R.string.device_group_add)));
        // the list's click listener counts from time 0, so a tap in the clock's first 500 ms is a double tap
        Cloud.until(() -> SystemClock.elapsedRealtime() > DeviceClickListener.DEFAULT_INTERVAL);
        addRow.performClick();
        Cloud.until(() -> shown(DeviceGroupShareDialog.class) != null);
        // The member entry of the share sheet starts the share-by-phone screen, whose intent is
        // taken next.
        withText(shown(DeviceGroupShareDialog.class).getWindow().getDecorView(), StringUtils.getString(R.string.device_group_member)).performClick();
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        // visible() lays the screen out, so the phone list has child views to count and fill.
        DeviceShareByPhoneActivity share = Robolectric.buildActivity(DeviceShareByPhoneActivity.class, started).setup().visible().windowFocusChanged(true).get();
        Cloud.until(() -> ((RecyclerView) share.findViewById(R.id.rv_phone)).getChildCount() == 1);
        String serial = Cloud.unique();
        // "138" plus the serial's last eight characters makes an 11-digit number no other test
        // uses, such as 13812345678; the serial must have at least eight characters or substring
        // throws.
        String phone = "138" + serial.substring(serial.length() - 8);
        ((EditText) ((RecyclerView) share.findViewById(R.id.rv_phone)).getChildAt(0).findViewById(R.id.et_phone)).setText(phone);
        share.findViewById(R.id.btn_confirm).performClick();
        String owner = UserSession.getInstance().getUser().phone;
        // The share is sent asynchronously, so the owner's shared numbers on the server are
        // polled.
        Cloud.until(() -> Cloud.state().sharedPhones(owner).contains(phone));

        // The test cloud accepts the share for that number; pause and resume then make the screen
        // fetch members again.
        Cloud.state().acceptShare(phone);
        controller.pause().resume();
        Cloud.until(() -> screen.getMemberList().size() == 2);
        // A new member is named User plus the number's last four digits: 13812345678 becomes
        // User5678.
        assertEquals("User" + phone.substring(phone.length() - 4), screen.getMemberList().get(1).getNickname());
        assertEquals(2, members().size());

        // Member rows are type 2; the last bound is the new member, and its remove icon asks for
        // confirmation.
        row(screen, 2, R.id.iv_remove).performClick();
        Cloud.until(() -> shown(ConfirmDialog2.class) != null);
        ConfirmDialog2 confirm = shown(ConfirmDialog2.class);
        // Calls the dialog's listener as its OK button would.
        confirm.listener.onConfirm(confirm);
        Cloud.until(() -> screen.getMemberList().size() == 1);
        assertEquals(1, screen.getMemberList().size());
        assertEquals(1, members().size());
    }

    /** The last row of this view type as the list binds it, or the view of this id in it. */
    private static View row(DeviceGroupActivity screen, int type, int viewId) {
        RecyclerView list = screen.findViewById(R.id.rv_list);
        View found = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) {
                RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, type);
                list.getAdapter().bindViewHolder(holder, i);
                found = holder.itemView.findViewById(viewId) != null ? holder.itemView.findViewById(viewId) : holder.itemView;
            }
        }
        return found;
    }

    /**
     * First dialog of this type that Robolectric recorded as shown and that is still showing, or
     * null.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly, or null if there is
     * none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The server's members of the first listed group.
     */
    private static JsonArray members() throws Exception {
        JsonObject group = new JsonObject();
        group.addProperty("groupId", groups().get(0).getAsJsonObject().get("id").getAsLong());
        return Cloud.call("/device.GroupApi/GetMembers", group).getAsJsonArray("list");
    }

    /**
     * Members load asynchronously, so callers get the screen only once at least one member is
     * listed.
     */
    private static DeviceGroupActivity open() throws InterruptedException {
        DeviceGroupActivity screen = Robolectric.buildActivity(DeviceGroupActivity.class).setup().get();
        Cloud.until(() -> !screen.getMemberList().isEmpty());
        return screen;
    }

    /**
     * The screen's onClick is given a view tagged with a SettingItem titled with this string, as a
     * bound settings row carries its data.
     */
    private static void clickRow(DeviceGroupActivity screen, int title) {
        SettingItem row = new SettingItem(1);
        row.setTitle(StringUtils.getString(title));
        View view = new View(screen);
        view.setTag(R.id.id_view_data, row);
        screen.onClick(view);
    }

    /**
     * The signed-in user's groups as the server lists them.
     */
    private static JsonArray groups() throws Exception {
        return Cloud.call("/device.GroupApi/GetList", new JsonObject()).getAsJsonArray("list");
    }
}
