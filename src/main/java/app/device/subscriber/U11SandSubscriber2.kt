/*
 * Shows loading while a request runs and hides it on a result or an error. On success the returned
 * string goes to the view's onDeviceNameChanged, and the presenter's view is used as typed, with
 * no cast.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideU11SelectSandPresenter

class U11SandSubscriber2(
    private val presenter: DeviceGuideU11SelectSandPresenter,
    repository: DeviceRepository
) :
    DefaultObserver<String>(repository) {


    override fun onNext(o: String) {
        super.onNext(o)
        presenter.view.onDeviceNameChanged(o)
        presenter.view.hideLoading()
    }

    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.hideLoading()
    }
}
