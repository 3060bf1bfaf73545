/*
 * Handles the buttons of a permission dialog on the device-adding screen. Agreeing closes the
 * dialog and calls the activity's goBack. Refusing closes it too. When the activity has a
 * Bluetooth permission manager, it also stores a callback for the activity and starts the system
 * request to turn on Bluetooth with request code 21.
 */
package app.device.listener;

import android.content.Intent;

import com.oblenor.feature.device.view.activity.DeviceAddActivity;

import app.dialog.PermissionDialog;
import app.dialog.PermissionListener2;
import app.support.BluetoothCallbackHolder;
import app.support.BluetoothPermissionManager;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

public final class DeviceAddBluetoothListener implements PermissionListener2 {
    public final DeviceAddActivity activity;

    public DeviceAddBluetoothListener(DeviceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree(@NotNull PermissionDialog dialog) {
        dialog.dismiss();
        activity.goBack();
    }

    @Override
    public void onRefuse(@NotNull PermissionDialog dialog) {
        dialog.dismiss();
        BluetoothPermissionManager manager = activity.bluetoothPermissionManager;
        // Without a manager, no callback is stored and no request is started.
        if (manager != null) {
            DeviceAddPermissionListener permissionListener = new DeviceAddPermissionListener(activity);
            // The callback goes into a static map shared by all callers before the request starts.
            // The map's key is a weak reference to the activity, paired with the manager and a
            // DeviceAddPermissionListener.
            BluetoothPermissionManager.callbacks.put(new WeakReference<>(activity), new BluetoothCallbackHolder(manager, permissionListener));
            activity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 21);
        }
    }
}
