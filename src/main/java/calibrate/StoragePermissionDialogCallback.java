/*
 * Answers the storage permission dialog for a fragment: agreeing only dismisses it; refusing
 * dismisses it, then calls onStoragePermissionAllow if the host activity holds the storage group,
 * or otherwise requests the group through the fragment with code 9.
 */
package calibrate;

import com.oblenor.common.app.BaseCompatFragment;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;
import permission.PermissionChecker;

public final class StoragePermissionDialogCallback implements PermissionListener2 {
    public final BaseCompatFragment fragment;

    public StoragePermissionDialogCallback(BaseCompatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAgree(PermissionDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onRefuse(PermissionDialog dialog) {
        dialog.dismiss();
        if (PermissionChecker.hasPermissions(fragment.requireActivity(), FragmentPermissions.storagePermissions)) {
            fragment.onStoragePermissionAllow();
        } else {
            fragment.requestPermissions(FragmentPermissions.storagePermissions, 9);
        }
    }
}
