package app.device.callback;

import com.oblenor.feature.device.view.fragment.DeviceGuideU10SelectSandFragment;

/**
 * Holds a reference to the sand selection guide fragment for later callbacks.
 */
public final class DeviceGuideSelectSandHolder {
    public final DeviceGuideU10SelectSandFragment fragment;

    public DeviceGuideSelectSandHolder(DeviceGuideU10SelectSandFragment fragment) {
        this.fragment = fragment;
    }
}
