/*
 * Wraps a request with no payload so that DeviceInfoFragment shows loading on start and hides it
 * on success or error. The presenter's view is cast in each callback, so it must be a
 * DeviceInfoFragment.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment

internal class DeviceInfoSubscriber6
constructor(val presenter: DeviceInfoPresenter, repository: DeviceRepository) :
        DefaultObserver<Void>(repository){
    override fun onNext(value: Void) {
        super.onNext(value)
        var view = presenter.view as DeviceInfoFragment
        view.hideLoading()
    }

    override fun onStart() {
        super.onStart()
        var view = presenter.view as DeviceInfoFragment
        view.showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        var view = presenter.view as DeviceInfoFragment
        view.hideLoading()
    }
}
