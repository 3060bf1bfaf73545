/*
 * Bluetooth permission callback for the device-add fragment: once access is allowed it logs and
 * starts the add-device route, and a refusal does nothing.
 */
package app.device.callback;

import app.routes.DeviceRoutes;
import app.support.BluetoothListener;
import com.oblenor.feature.device.view.fragment.DeviceAddFragment;
import com.oblenor.lib.log.LogUtil;

public final class DeviceAddNavigateListener implements BluetoothListener {
    public final DeviceAddFragment fragment;

    public DeviceAddNavigateListener(DeviceAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAllow() {
        LogUtil.d("toAddDevicePage");
        // Passes -1 as the first route argument, the same value the detail fragment's pick
        // listener uses.
        DeviceRoutes.addStation().start(-1, this.fragment);
    }

    @Override
    public final void onForbid() {
    }
}
