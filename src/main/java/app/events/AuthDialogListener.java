/*
 * Dialog listener that only dismisses the confirm dialog, on both confirm and cancel; the
 * dispatcher passed to the constructor is not kept.
 */
package app.events;

import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;

public final class AuthDialogListener implements DialogListener {

    public AuthDialogListener(ExceptionDispatcher exceptionDispatcher) {
    }

    @Override
    public final void onConfirm(ConfirmDialog2 confirmDialog2) {
        confirmDialog2.dismiss();
    }

    @Override
    public final void onCancel(ConfirmDialog2 confirmDialog2) {
        confirmDialog2.dismiss();
    }
}
