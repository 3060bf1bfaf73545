/*
 * Handles a device-mode load for the detail screen: it shows the loading dialog on start, hides it
 * on success or error, and on success reloads the device data for the fragment's current device
 * and start date.
 */
package app.device.subscriber

import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import app.device.model2.DeviceMode
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceDetailLoadObserver(
    private val presenter: DeviceInformationPresenter,
    repository: DeviceRepository
) : DefaultObserver<DeviceMode>(repository) {

    /**
     * Nothing reloads when currentDevice is null; otherwise loadDeviceData goes through the
     * fragment's own presenter, with true as its third argument.
     */
    override fun onNext(t: DeviceMode) {
        super.onNext(t)
        (presenter.view as DeviceDetailFragment).hideLoading()
        ((presenter.view as DeviceDetailFragment).currentDevice)?.let {
            (presenter.view as DeviceDetailFragment).presenter.loadDeviceData(
                it,
                (presenter.view as DeviceDetailFragment).startDateString,
                true
            )
        }
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceDetailFragment).showLoadingDialog()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        (presenter.view as DeviceDetailFragment).hideLoading()
    }
}
