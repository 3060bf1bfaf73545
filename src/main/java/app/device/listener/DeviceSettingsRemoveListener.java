/*
 * Removes the activity's current device when the dialog is confirmed. After dismissing the dialog,
 * it calls removeDevice on the presenter's repository, and a DeviceSettingsObserver4 holding the
 * presenter, device and repository receives the result. Cancel only dismisses.
 */
package app.device.listener;

import com.oblenor.feature.device.presenter.DeviceSettingsPresenter;
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity;
import com.oblenor.lib.log.LogUtil;

import app.device.controller.DeviceRepository;
import app.device.model.Device;
import app.device.subscriber.DeviceSettingsObserver4;
import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;

import org.jetbrains.annotations.NotNull;

public final class DeviceSettingsRemoveListener implements DialogListener {
    public final DeviceSettingsActivity activity;

    public DeviceSettingsRemoveListener(DeviceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(@NotNull ConfirmDialog2 dialog) {
        dialog.dismiss();
        Device device = activity.device;
        // With no device or no presenter, the dialog just closes and nothing is removed.
        if (device != null) {
            DeviceSettingsPresenter presenter = activity.presenter;
            if (presenter != null) {
                LogUtil.d("removeDevice:{}", device);
                DeviceRepository repository = presenter.model;
                repository.removeDevice(device).subscribe(new DeviceSettingsObserver4(presenter, device, repository));
            }
        }
    }

    @Override
    public void onCancel(@NotNull ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
