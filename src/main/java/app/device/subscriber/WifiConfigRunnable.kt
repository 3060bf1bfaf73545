/*
 * Asks DeviceAddPresenter to check the bind status of a BLE device with the stored time, Wi-Fi
 * name and password. Both branches make the same call with the same arguments, so type 0 and any
 * other value behave alike.
 */
package app.device.subscriber

import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.presenter.DeviceAddPresenter

/**
 * @desc WifiConfigRunnable
 */
class WifiConfigRunnable(
    val type: Int,
    val time: Long,
    val device: UniBleDevice,
    val presenter: DeviceAddPresenter,
    val wifiName: String,
    val wifiPassword: String
) : Runnable {
    override fun run() {
        when (type) {
            0 -> presenter.checkBindStatus(
                device,
                time,
                wifiName,
                wifiPassword
            )
            else -> presenter.checkBindStatus(
                device,
                time,
                wifiName,
                wifiPassword
            )
        }
    }
}
