/*
 * Overrides only the next-value hook. The fetched value is cast to DeviceGuideInfo and passed to
 * the view with the device it was requested for; a null value stays null.
 */
package summary

import app.device.controller.DeviceRepository
import app.device.model.Device
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSummaryPresenter
import model.DeviceGuideInfo

/**
 * Hands the device's fetched guide to the summary view, on the main thread.
 */
class GuideInfoSubscriber(
    private val device: Device,
    private val presenter: DeviceSummaryPresenter,
    repository: DeviceRepository
) : DefaultObserver<DeviceGuideInfo>(repository) {
    override fun onNextHook(t: Any?) {
        presenter.view.onDeviceLoaded(device, t as DeviceGuideInfo?)
    }
}
