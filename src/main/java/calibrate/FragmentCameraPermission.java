/*
 * Answers the camera permission dialog for a fragment: agreeing only dismisses it; refusing
 * dismisses it, then calls onCameraPermissionAllow if the host activity holds the camera
 * permission, or otherwise requests it through the fragment with code 7.
 */
package calibrate;

import com.oblenor.common.app.BaseCompatFragment;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;
import permission.PermissionChecker;

public final class FragmentCameraPermission implements PermissionListener2 {
    public final BaseCompatFragment fragment;

    public FragmentCameraPermission(BaseCompatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAgree(PermissionDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onRefuse(PermissionDialog dialog) {
        dialog.dismiss();
        // requireActivity throws if the fragment is not attached to an activity.
        if (PermissionChecker.hasPermissions(fragment.requireActivity(), FragmentPermissions.cameraPermissions)) {
            fragment.onCameraPermissionAllow();
        } else {
            fragment.requestPermissions(FragmentPermissions.cameraPermissions, 7);
        }
    }
}
