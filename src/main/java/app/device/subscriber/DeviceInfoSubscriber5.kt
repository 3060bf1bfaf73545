/*
 * Shows the device info fragment's loader while a request with no payload runs, and hides it on
 * success or error.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment

/**
 * presenter.view is cast to DeviceInfoFragment in every callback, so the presenter must hold that
 * fragment type.
 */
internal class DeviceInfoSubscriber5(private val presenter: DeviceInfoPresenter, deviceRepository: DeviceRepository) : DefaultObserver<Void>(deviceRepository) {
    override fun onNext(t: Void) {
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
