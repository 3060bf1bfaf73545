/*
 * Drives the device detail fragment's loading state around a Void request: showLoadingDialog on
 * start, and hideLoading on an item or an error.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceInfoSubscriber2(
        private val presenter: DeviceInformationPresenter,
        repository: DeviceRepository) : DefaultObserver<Void>(repository) {

    override fun onNext(t: Void) {
        super.onNext(t)
        (presenter.view as DeviceDetailFragment).hideLoading()
    }

    /**
     * Completion is not overridden, so loading is closed here only from onNext or onError.
     */
    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceDetailFragment).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceDetailFragment).hideLoading()
    }
}
