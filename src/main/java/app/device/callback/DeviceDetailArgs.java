/*
 * Immutable bundle of a detail fragment and two notices, grouping them so they can be passed
 * together; it has no behavior of its own.
 */
package app.device.callback;

import app.device.model.Notice;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;

public final class DeviceDetailArgs {
    public final DeviceDetailFragment fragment;
    public final Notice firstData;
    public final Notice secondData;

    public DeviceDetailArgs(DeviceDetailFragment fragment, Notice firstData, Notice secondData) {
        this.fragment = fragment;
        this.firstData = firstData;
        this.secondData = secondData;
    }
}
