package app.device.callback;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;
import com.oblenor.lib.utils.ActivityUtil;

/**
 * Permission dialog callback for a warning prompt. Agreeing only dismisses it, while refusing
 * dismisses it and then finishes all activities.
 */
public final class WarningDialogListener implements PermissionListener2 {

    @Override
    public final void onRefuse(PermissionDialog permissionDialog) {
        permissionDialog.dismiss();
        ActivityUtil.finishAllActivities();
    }

    @Override
    public final void onAgree(PermissionDialog permissionDialog) {
        permissionDialog.dismiss();
    }
}
