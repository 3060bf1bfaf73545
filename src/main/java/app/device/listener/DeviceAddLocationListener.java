/*
 * Handles a permission dialog on the device-adding screen. Agreeing dismisses it and calls the
 * activity's goBack. Refusing opens the system location settings screen and sets the activity's
 * pendingLocationDialog flag.
 */
package app.device.listener;

import android.content.Intent;

import com.oblenor.feature.device.view.activity.DeviceAddActivity;
import com.oblenor.lib.utils.ActivityRegistry;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;

import org.jetbrains.annotations.NotNull;

public final class DeviceAddLocationListener implements PermissionListener2 {
    public final DeviceAddActivity activity;

    public DeviceAddLocationListener(DeviceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree(@NotNull PermissionDialog dialog) {
        dialog.dismiss();
        activity.goBack();
    }

    @Override
    public void onRefuse(@NotNull PermissionDialog dialog) {
        // Unlike onAgree, this path does not dismiss the dialog.
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // The screen is started from the current registered activity, with FLAG_ACTIVITY_NEW_TASK.
        ActivityRegistry.getCurrent().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // This class never clears the flag.
        activity.pendingLocationDialog = true;
    }
}
