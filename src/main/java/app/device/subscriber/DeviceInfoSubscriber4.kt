/*
 * Shows the DeviceInfoFragment's loading view when the subscription starts and hides it on either
 * a result or an error; the Void result is otherwise ignored. Every callback casts the presenter's
 * view to that fragment.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment

internal class DeviceInfoSubscriber4(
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
