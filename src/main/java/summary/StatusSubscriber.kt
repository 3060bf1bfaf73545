/*
 * Only the next-value hook is overridden. The value is cast to DeviceChangeInfo, with null kept as
 * null, and handed to the view with the device given at construction.
 */
package summary

import app.device.controller.DeviceRepository
import app.device.model.Device
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSummaryPresenter
import model.DeviceChangeInfo

/**
 * Hands the device's fetched status to the summary view, on the main thread.
 */
class StatusSubscriber(
    private val device: Device,
    private val presenter: DeviceSummaryPresenter,
    repository: DeviceRepository
) : DefaultObserver<DeviceChangeInfo>(repository) {
    override fun onNextHook(t: Any?) {
        presenter.view.onDeviceChanged(device, t as DeviceChangeInfo?)
    }
}
