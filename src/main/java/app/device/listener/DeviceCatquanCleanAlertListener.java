/*
 * Confirm dialog handler for the cleaning screen. Confirming dismisses the dialog and then has the
 * activity send its clean command; cancelling only dismisses.
 */
package app.device.listener;

import com.oblenor.feature.device.view.activity.DeviceCatquanCleanActivity;

import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;

import org.jetbrains.annotations.NotNull;

public final class DeviceCatquanCleanAlertListener implements DialogListener {

    public final DeviceCatquanCleanActivity activity;

    public DeviceCatquanCleanAlertListener(DeviceCatquanCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(@NotNull ConfirmDialog2 dialog) {
        dialog.dismiss();
        // The command is sent after dismissal, so the dialog is already closed when it starts.
        activity.sendCleanCommand();
    }

    @Override
    public void onCancel(@NotNull ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
