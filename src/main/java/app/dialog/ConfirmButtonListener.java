/*
 * Click handler shared by the two ConfirmDialog2 buttons. The action code picks cancel or confirm
 * handling, and the dialog's listener fields decide whether callbacks run or the dialog just
 * closes.
 */
package app.dialog;

import android.view.View;

public final class ConfirmButtonListener implements View.OnClickListener {

    public final ConfirmDialog2 dialog;

    public final int action;

    public ConfirmButtonListener(ConfirmDialog2 dialog, int request) {
        this.action = request;
        this.dialog = dialog;
    }

    // Action 0 is the cancel button, anything else the confirm button;
    // the dialog closes itself only when no listener is set.
    @Override
    public final void onClick(View view) {
        boolean handled = false;
        switch (this.action) {
            case 0x0:
                // The combined listener and the cancel-only listener both run when set; handled
                // becomes true if either ran, so the dialog is then left open for them to close.
                if (dialog.listener != null) {
                    (dialog.listener).onCancel(dialog);
                    handled = true;
                }
                if (dialog.cancelListener != null) {
                    (dialog.cancelListener).onCancel(dialog);
                    handled = true;
                }
                if (!handled) {
                    dialog.dismiss();
                }
                break;
            case 0x1:
            default:
                // Confirm follows the same pattern; for example, a plain OK dialog with no
                // listeners simply dismisses on click.
                if (dialog.listener != null) {
                    (dialog.listener).onConfirm(dialog);
                    handled = true;
                }
                if (dialog.confirmListener != null) {
                    (dialog.confirmListener).onConfirm(dialog);
                    handled = true;
                }
                if (!handled) {
                    dialog.dismiss();
                }
                break;
        }
    }
}
