/*
 * Immutable pair that keeps the group screen activity together with its share dialog; it holds no
 * logic of its own.
 */
package app.device.listener;

import com.oblenor.feature.device.view.activity.DeviceGroupActivity;

import device.dialog.DeviceGroupShareDialog;

public final class DeviceGroupHolder {
    public final DeviceGroupShareDialog picker;
    public final DeviceGroupActivity activity;

    public DeviceGroupHolder(DeviceGroupShareDialog picker, DeviceGroupActivity activity) {
        this.picker = picker;
        this.activity = activity;
    }
}
