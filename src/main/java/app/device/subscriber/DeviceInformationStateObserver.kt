/*
 * Observer that chains two loads: the state arrives through onNextHook and is rendered, and only
 * then is the day's timeline requested, so the records are asked for once their state is on
 * screen.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model2.DeviceViewState
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter

/**
 * Renders the loaded state on the information tab, then loads the timeline of date under it.
 */
class DeviceInformationStateObserver(
    private val device: Device,
    private val date: String?,
    private val showLoading: Boolean,
    private val presenter: DeviceInformationPresenter,
    repository: DeviceRepository
) : DefaultObserver<DeviceViewState>(repository) {

    override fun onStart() {
        super.onStart()
        if (showLoading) {
            presenter.informationView.showLoading()
        }
    }

    /** On the main thread: the state is shown before the timeline is asked for. */
    override fun onNextHook(t: Any?) {
        // A value that is not a DeviceViewState throws here.
        presenter.informationView.showDeviceInformation(t as DeviceViewState, false)
        presenter.loadDayData(device, date, false)
    }

    override fun onComplete() {
        super.onComplete()
        // hideLoading runs on both end paths, whatever showLoading was.
        presenter.informationView.hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.informationView.hideLoading()
    }
}
