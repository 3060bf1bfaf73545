/*
 * Shows a loading dialog on the device detail fragment when the request starts and hides it on
 * both success and error, with no other use of the result.
 */
package app.device.subscriber

import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

internal class DeviceInformationSubscriber(
        private val mPresenter: DeviceInformationPresenter,
        repository: DeviceRepository
) : DefaultObserver<Any>(repository) {

    override fun onStart() {
        super.onStart()
        (mPresenter.view as DeviceDetailFragment).showLoadingDialog()
    }

    override fun onNext(result: Any?) {
        // A null or non-Void value throws here, before hideLoading runs.
        result as Void
        super.onNext(result)
        (mPresenter.view as DeviceDetailFragment).hideLoading()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        (mPresenter.view as DeviceDetailFragment).hideLoading()
    }
}
