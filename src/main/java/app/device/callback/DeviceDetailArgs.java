package app.device.callback;

import app.device.model.Notice;
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;

/**
 * Bundles the fragment with two notices.
 */
public final class DeviceDetailArgs {
    public final DeviceDetailFragment fragment;
    public final Notice firstData;
    public final Notice secondData;

    public DeviceDetailArgs(DeviceDetailFragment deviceDetailFragment, Notice notice, Notice notice2) {
        this.fragment = deviceDetailFragment;
        this.firstData = notice;
        this.secondData = notice2;
    }
}
