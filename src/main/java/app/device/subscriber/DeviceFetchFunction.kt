package app.device.subscriber

import app.device.model.Device
import com.oblenor.feature.device.presenter.DeviceConnectPresenter

/**
 * Step that maps a fetched list to a device-status request; the list argument is ignored.
 */
class DeviceFetchFunction(
        private val presenter: DeviceConnectPresenter,
        private val device: Device
) : (List<*>) -> Any? {
    override fun invoke(data: List<*>): Any? {
        // the group id has to be present, but only the device id is queried
        device.groupId!!.toLong()
        return presenter.repository.getDeviceStatus(device.id)
    }
}
