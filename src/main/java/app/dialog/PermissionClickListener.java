/*
 * Click handler for the PermissionDialog buttons: action 0 calls the listener's onAgree, any other
 * action calls onRefuse, and nothing happens when no listener is set.
 */
package app.dialog;

import android.view.View;

public final class PermissionClickListener implements View.OnClickListener {

    public final PermissionDialog dialog;

    public final int action;

    public PermissionClickListener(final PermissionDialog dialog, final int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Neither branch dismisses the dialog; the listener decides whether to close it.
        switch (this.action) {
            case 0x0:
                final PermissionListener2 listener = dialog.listener;
                if (listener != null) {
                    listener.onAgree(this.dialog);
                }
                break;
            case 0x1:
            default:
                final PermissionListener2 listener1 = dialog.listener;
                if (listener1 != null) {
                    listener1.onRefuse(this.dialog);
                }
                break;
        }
    }
}
