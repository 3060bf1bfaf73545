/*
 * Permission dialog handler for the sand clean reminder screen. Refusing dismisses the dialog and
 * opens the system notification settings through NotificationHelper, using this activity. Agreeing
 * only dismisses it and takes no further action.
 */
package app.device.listener;

import com.oblenor.feature.device.view.activity.DeviceSettingCattaSandCleanRemindActivity;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;
import app.support.NotificationHelper;

import org.jetbrains.annotations.NotNull;

public final class DeviceSettingCattaSandCleanListener implements PermissionListener2 {
    public final DeviceSettingCattaSandCleanRemindActivity activity;

    public DeviceSettingCattaSandCleanListener(DeviceSettingCattaSandCleanRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefuse(@NotNull PermissionDialog dialog) {
        dialog.dismiss();
        NotificationHelper.openNotificationSettings(activity);
    }

    @Override
    public void onAgree(@NotNull PermissionDialog dialog) {
        dialog.dismiss();
    }
}
