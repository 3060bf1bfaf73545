/*
 * Only toggles the loading view of the DeviceInfoFragment behind the presenter around a request
 * with no payload. onStart shows it, and both onNext and onError hide it. The presenter's view
 * must be that fragment, since every callback casts it.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment

internal class DeviceInfoLoadingSubscriber2(
    presenter: DeviceInfoPresenter,
    repository: DeviceRepository
) : DefaultObserver<Void>(repository) {
    val presenter: DeviceInfoPresenter = presenter

    override fun onNext(value: Void) {
        super.onNext(value)
        (presenter.view as DeviceInfoFragment).hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceInfoFragment).hideLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceInfoFragment).showLoading()
    }
}
