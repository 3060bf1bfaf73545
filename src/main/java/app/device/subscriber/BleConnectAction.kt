/*
 * Maps any Boolean value to a Bluetooth device-info request on the presenter's repository for the
 * stored type and device; the Boolean is ignored.
 */
package app.device.subscriber

import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.presenter.DeviceAddPresenter

class BleConnectAction(
    private val presenter: DeviceAddPresenter,
    private val type: Int,
    private val device: UniBleDevice
) : Function1<Boolean, Any> {

    override fun invoke(it: Boolean): Any =
        presenter.repository.requestBleDeviceInfo(type, device)
}
