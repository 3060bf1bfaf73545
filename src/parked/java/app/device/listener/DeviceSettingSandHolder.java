package app.device.listener;

import com.oblenor.feature.device.view.activity.DeviceSettingSandActivity;

/**
 * Holds a reference to the sand settings activity.
 */
public final class DeviceSettingSandHolder {
    public final DeviceSettingSandActivity activity;

    public DeviceSettingSandHolder(DeviceSettingSandActivity activity) {
        this.activity = activity;
    }
}
