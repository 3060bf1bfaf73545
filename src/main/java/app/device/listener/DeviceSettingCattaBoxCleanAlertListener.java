/*
 * Confirm dialog handler for the box clean reminder screen. Confirming dismisses the dialog and
 * then calls the activity's saveCleanRemind; cancelling only dismisses and saves nothing.
 */
package app.device.listener;

import com.oblenor.feature.device.view.activity.DeviceSettingCattaBoxCleanRemindActivity;

import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;

import org.jetbrains.annotations.NotNull;

public final class DeviceSettingCattaBoxCleanAlertListener implements DialogListener {
    public final DeviceSettingCattaBoxCleanRemindActivity activity;

    public DeviceSettingCattaBoxCleanAlertListener(DeviceSettingCattaBoxCleanRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(@NotNull ConfirmDialog2 dialog) {
        dialog.dismiss();
        activity.saveCleanRemind();
    }

    @Override
    public void onCancel(@NotNull ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
