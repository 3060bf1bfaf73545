/*
 * Confirm dialog handler for the sand clean reminder screen. Confirming dismisses the dialog and
 * then calls the activity's updateRemindTime; cancelling only dismisses and leaves the reminder
 * time unchanged.
 */
package app.device.listener;

import com.oblenor.feature.device.view.activity.DeviceSettingCattaSandCleanRemindActivity;

import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;

import org.jetbrains.annotations.NotNull;

public final class DeviceSettingCattaSandCleanAlertListener implements DialogListener {
    public final DeviceSettingCattaSandCleanRemindActivity activity;

    public DeviceSettingCattaSandCleanAlertListener(DeviceSettingCattaSandCleanRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(@NotNull ConfirmDialog2 dialog) {
        dialog.dismiss();
        activity.updateRemindTime();
    }

    @Override
    public void onCancel(@NotNull ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
