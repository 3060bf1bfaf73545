/*
 * Tracks a request whose emission carries no value, as the cast to Void? shows, and only drives
 * the loading dialog in DeviceDetailFragment. The dialog is shown on start and hidden on emission
 * or on error.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceInformationObserver3(
    private val presenter: DeviceInformationPresenter,
    repository: DeviceRepository
) : DefaultObserver<Any>(repository) {
    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceDetailFragment).showLoadingDialog()
    }

    override fun onNext(entity: Any?) {
        // Void can hold only null, so any non-null emission fails this cast.
        val item = entity as Void?
        super.onNext(item)
        (presenter.view as DeviceDetailFragment).hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceDetailFragment).hideLoading()
    }
}
