/*
 * Dialog listener whose confirm and cancel both only dismiss the ConfirmDialog2, so the choice
 * carries no result.
 */
package app.events;

import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;

/**
 * The device event notice only informs: either button closes it.
 */
public final class DeviceEventDialogListener implements DialogListener {
    public final PushMessageReceiver2 receiver;

    public DeviceEventDialogListener(PushMessageReceiver2 receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onConfirm(ConfirmDialog2 dialog) {
        dialog.dismiss();
    }

    @Override
    public void onCancel(ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
