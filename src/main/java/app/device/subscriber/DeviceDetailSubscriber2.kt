/*
 * Shows a loading dialog on the DeviceDetailFragment when the Void-typed request starts. The
 * loading state is hidden again on an emission or an error.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceDetailSubscriber2(
    private val presenter: DeviceInformationPresenter,
    repository: DeviceRepository
) :
    DefaultObserver<Void>(repository) {
    override fun onNext(o: Void) {
        super.onNext(o)
        (presenter.view as DeviceDetailFragment).hideLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceDetailFragment).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceDetailFragment).hideLoading()
    }
}
