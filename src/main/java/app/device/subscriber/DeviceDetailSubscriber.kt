/*
 * Ties a loading dialog on DeviceDetailFragment to a request that emits no value: shown on start,
 * hidden on completion and on error. The view is cast without a null check, so it must be attached
 * whenever a callback fires.
 */
package app.device.subscriber

import app.callback.YearListener
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceDetailSubscriber(presenter: DeviceInformationPresenter, deviceRepository: DeviceRepository) : DefaultObserver<Void>(deviceRepository) {

    val presenter: DeviceInformationPresenter = presenter

    override fun onStart() {
        super.onStart()
        ((presenter.view as YearListener) as DeviceDetailFragment).showLoadingDialog()
    }

    override fun onNext(aVoid: Void) {
        super.onNext(aVoid)
        (presenter.view as DeviceDetailFragment).hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceDetailFragment).hideLoading()
    }
}
