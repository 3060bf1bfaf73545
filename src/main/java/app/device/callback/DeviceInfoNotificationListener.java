/*
 * Permission dialog callback for the info fragment's notification prompt. Both answers dismiss the
 * dialog and store true under the user_show_notification cache key. Refusing also opens the system
 * notification settings from the fragment's activity.
 */
package app.device.callback;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;
import app.support.CacheHolder;
import app.support.NotificationHelper;
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment;

public final class DeviceInfoNotificationListener
implements PermissionListener2 {
    public final DeviceInfoFragment fragment;

    public DeviceInfoNotificationListener(DeviceInfoFragment deviceInfoFragment) {
        this.fragment = deviceInfoFragment;
    }

    @Override
    public final void onAgree(PermissionDialog permissionDialog) {
        permissionDialog.dismiss();
        CacheHolder.getInstance().put("user_show_notification", true, false);
    }

    @Override
    public final void onRefuse(PermissionDialog permissionDialog) {
        permissionDialog.dismiss();
        NotificationHelper.openNotificationSettings(this.fragment.getActivity());
        // Stored on both paths, so the flag is set whichever button is pressed.
        CacheHolder.getInstance().put("user_show_notification", true, false);
    }
}
