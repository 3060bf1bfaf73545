/*
 * Ties a request to DeviceInfoFragment's loading indicator: it is shown on start and hidden on the
 * emitted value or on error. The emitted value itself is ignored. Everything else is left to
 * DefaultObserver, which is built with the repository.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment

internal class DeviceInfoLoadingObserver(presenter: DeviceInfoPresenter, deviceRepository: DeviceRepository) : DefaultObserver<Any>(deviceRepository) {

    val presenter:DeviceInfoPresenter = presenter

    override fun onNext(t: Any) {
        super.onNext(t)
        (this.presenter.view as DeviceInfoFragment).hideLoading()
    }

    override fun onStart() {
        super.onStart()
        (this.presenter.view as DeviceInfoFragment).showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (this.presenter.view as DeviceInfoFragment).hideLoading()
    }
}
