/*
 * Shows DeviceInfoFragment's loading indicator when the request starts and hides it on the emitted
 * value or on error, ignoring the value. Its behavior matches DeviceInfoLoadingObserver, except
 * that its presenter reference is a var.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment

internal class DeviceInfoObserver4(presenter: DeviceInfoPresenter, deviceRepository: DeviceRepository) : DefaultObserver<Any>(deviceRepository) {
    var presenter:DeviceInfoPresenter = presenter

    override fun onNext(t: Any) {
        super.onNext(t)
        (presenter.view as DeviceInfoFragment).hideLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceInfoFragment).showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceInfoFragment).hideLoading()
    }
}
