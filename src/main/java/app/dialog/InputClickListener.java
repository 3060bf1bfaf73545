/*
 * Click handler for the two InputDialog buttons, dispatching on the action code given at
 * construction.
 */
package app.dialog;

import android.view.View;

public final class InputClickListener implements View.OnClickListener {

    public final InputDialog dialog;

    public final int action;

    public InputClickListener(final InputDialog dialog, final int action) {
        this.action = action;
        this.dialog = dialog;
    }

    // Action 0 is the confirm button, anything else closes the dialog.
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0x0:
                // Confirm does not dismiss; the listener gets the dialog and its input view and
                // must close the dialog itself if needed.
                final InputConfirmListener listener = dialog.listener;
                if (listener != null) {
                    listener.onInputConfirm(this.dialog, this.dialog.inputView);
                }
                break;
            case 0x1:
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
