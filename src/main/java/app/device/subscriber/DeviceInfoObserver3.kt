/*
 * Shows the device info fragment's loading indicator for a call that returns no value. It is shown
 * when the subscription starts and hidden on either success or failure, each time after the
 * DefaultObserver base handler runs. presenter.view must be a DeviceInfoFragment.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment

internal class DeviceInfoObserver3(private val presenter: DeviceInfoPresenter, repository: DeviceRepository?) : DefaultObserver<Void?>(repository) {
    override fun onNext(t: Void?) {
        super.onNext(t)
        (presenter.view as DeviceInfoFragment).hideLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceInfoFragment).showLoading()
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        (presenter.view as DeviceInfoFragment).hideLoading()
    }
}
