/*
 * Wraps a confirm listener for dialogs raised from the detail fragment's action menu. Both buttons
 * dismiss the menu, when present, and the dialog. Only confirm is forwarded to the wrapped
 * listener, along with the dialog that was clicked.
 */
package app.device.callback;

import app.dialog.ConfirmDialog2;
import app.dialog.ConfirmListener;
import app.dialog.DialogListener;
import com.oblenor.common.widget.ActionMenu;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;

public final class DeviceDetailDialogActionListener implements DialogListener {
    public final DeviceDetailFragment fragment;
    public final ConfirmListener listener;

    public DeviceDetailDialogActionListener(DeviceDetailFragment fragment, ConfirmListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final void onConfirm(ConfirmDialog2 confirmDialog2) {
        ActionMenu actionMenu = this.fragment.actionMenu;
        if (actionMenu != null) {
            actionMenu.dismiss();
        }
        confirmDialog2.dismiss();
        // Forwarded after dismissal, so the wrapped listener receives a dialog that is already
        // closed.
        this.listener.onConfirm(confirmDialog2);
    }

    @Override
    public final void onCancel(ConfirmDialog2 confirmDialog2) {
        ActionMenu actionMenu = this.fragment.actionMenu;
        if (actionMenu != null) {
            actionMenu.dismiss();
        }
        confirmDialog2.dismiss();
    }
}
