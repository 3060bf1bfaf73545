/*
 * Plain holder for a detail fragment reference, with no behavior of its own.
 */
package app.device.callback;

import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;

public final class DeviceDetailHolder {
    public final DeviceDetailFragment fragment;

    public DeviceDetailHolder(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }
}
