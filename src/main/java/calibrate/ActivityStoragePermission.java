/*
 * Answers the storage permission dialog for an activity. Agreeing only dismisses the dialog;
 * refusing dismisses it, then calls onStoragePermissionGranted when PermissionChecker reports the
 * storage group as held, or otherwise asks the system for it.
 */
package calibrate;

import androidx.core.app.ActivityCompat;

import com.oblenor.common.app.BaseCompatActivity;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;
import permission.PermissionChecker;

public final class ActivityStoragePermission implements PermissionListener2 {
    public final BaseCompatActivity activity;

    public ActivityStoragePermission(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAgree(PermissionDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onRefuse(PermissionDialog dialog) {
        dialog.dismiss();
        if (PermissionChecker.hasPermissions(activity, ActivityPermissions.storagePermissions)) {
            activity.onStoragePermissionGranted();
        } else {
            // Request code 4 keeps this result apart from the activity camera request, which uses
            // 2.
            ActivityCompat.requestPermissions(activity, ActivityPermissions.storagePermissions, 4);
        }
    }
}
