/*
 * Handles a permission dialog on the device-adding screen. Agreeing dismisses it and calls the
 * activity's goBack; refusing dismisses it and calls ActivityUtil.finishAll.
 */
package app.device.listener;

import com.oblenor.feature.device.view.activity.DeviceAddActivity;
import com.oblenor.lib.utils.ActivityUtil;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;

import org.jetbrains.annotations.NotNull;

public final class DeviceAddDialogListener implements PermissionListener2 {
    public final DeviceAddActivity activity;

    public DeviceAddDialogListener(DeviceAddActivity activity) {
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
        // A refusal does not return control to this activity.
        ActivityUtil.finishAll();
    }
}
