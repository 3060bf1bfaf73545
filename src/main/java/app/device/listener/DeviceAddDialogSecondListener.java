/*
 * Handles a permission dialog on the device-adding screen the same way DeviceAddDialogListener
 * does. Agree dismisses the dialog and calls goBack; refuse dismisses it and calls
 * ActivityUtil.finishAll.
 */
package app.device.listener;

import com.oblenor.feature.device.view.activity.DeviceAddActivity;
import com.oblenor.lib.utils.ActivityUtil;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;

import org.jetbrains.annotations.NotNull;

public final class DeviceAddDialogSecondListener implements PermissionListener2 {
    /**
     * Both callbacks act on this activity for as long as the listener lives.
     */
    public final DeviceAddActivity activity;

    /**
     * Constructs a new DeviceAddDialogSecondListener with the given activity.
     *
     * @param activity the device add activity
     */
    public DeviceAddDialogSecondListener(DeviceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree(@NotNull PermissionDialog dialog) {
        dialog.dismiss();
        activity.goBack();
    }

    @Override
    public void onRefuse(@NotNull PermissionDialog dialog) {
        dialog.dismiss();
        ActivityUtil.finishAll();
    }
}
