/*
 * Dialog listener that dismisses the dialog on confirm and on cancel and does nothing else; the
 * receiver argument is not kept.
 */
package app.events;

import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;

public final class DialogDismissCallback implements DialogListener {

    public DialogDismissCallback(PushMessageReceiver2 receiver) {
    }

    @Override
    public final void onConfirm(ConfirmDialog2 dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onCancel(ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
