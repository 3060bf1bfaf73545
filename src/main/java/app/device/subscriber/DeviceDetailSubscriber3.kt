/*
 * Drives the device detail fragment's loading state around a request that emits Void: a loading
 * dialog opens on start and is hidden on an item or an error.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceDetailSubscriber3(
    private val presenter: DeviceInformationPresenter,
    repository: DeviceRepository
) :
    DefaultObserver<Void>(repository) {

    override fun onNext(t: Void) {
        super.onNext(t)
        (presenter.view as DeviceDetailFragment).hideLoading()
    }

    /**
     * onComplete is left to the base observer, so this class hides loading only on an item or an
     * error.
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
