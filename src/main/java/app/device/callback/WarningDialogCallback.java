/*
 * Permission dialog callback for a warning prompt. Agreeing only dismisses it, while refusing
 * dismisses it and then finishes all activities through the utility.
 */
package app.device.callback;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;
import com.oblenor.lib.utils.ActivityUtil;

public final class WarningDialogCallback implements PermissionListener2 {

    @Override
    public final void onRefuse(PermissionDialog paramPermissionDialog) {
        paramPermissionDialog.dismiss();
        ActivityUtil.finishAllActivities();
    }

    @Override
    public final void onAgree(PermissionDialog paramPermissionDialog) {
        paramPermissionDialog.dismiss();
    }
}
