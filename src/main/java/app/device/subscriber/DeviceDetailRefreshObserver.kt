/*
 * Refreshes the detail fragment after a request succeeds and hides its loading dialog on success
 * or error.
 */
package app.device.subscriber

import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceDetailRefreshObserver(
    private val presenter: DeviceInformationPresenter,
    repository: DeviceRepository
) : DefaultObserver<Void>(repository) {
    /**
     * Neither onNext nor onError calls super, and the nullable casts turn each view call into a
     * no-op when presenter.view is null.
     */
    override fun onNext(t: Void) {
        (presenter.view as DeviceDetailFragment?)?.onRefresh()
        (presenter.view as DeviceDetailFragment?)?.hideLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceDetailFragment?)?.showLoadingDialog()
    }

    override fun onError(throwable: Throwable) {
        (presenter.view as DeviceDetailFragment?)?.hideLoading()
    }
}
