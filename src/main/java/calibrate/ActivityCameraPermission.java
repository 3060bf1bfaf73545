/*
 * Answers the camera permission dialog for an activity. Agreeing only dismisses the dialog;
 * refusing dismisses it, then calls onCameraPermissionGranted if the camera permission is already
 * held, or otherwise starts a system permission request.
 */
package calibrate;

import androidx.core.app.ActivityCompat;

import com.oblenor.common.app.BaseCompatActivity;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;
import permission.PermissionChecker;

public final class ActivityCameraPermission implements PermissionListener2 {
    public final BaseCompatActivity activity;

    public ActivityCameraPermission(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAgree(PermissionDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onRefuse(PermissionDialog dialog) {
        dialog.dismiss();
        if (PermissionChecker.hasPermissions(activity, ActivityPermissions.cameraPermissions)) {
            activity.onCameraPermissionGranted();
        } else {
            // Request code 2 marks this request in the activity's permission result.
            ActivityCompat.requestPermissions(activity, ActivityPermissions.cameraPermissions, 2);
        }
    }
}
