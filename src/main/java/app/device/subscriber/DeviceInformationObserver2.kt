/*
 * Shows a progress indicator on DeviceDetailFragment while a request with no result value runs.
 * The indicator is hidden on either the emitted value or an error, each passed to DefaultObserver
 * first.
 */
package app.device.subscriber

import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceInformationObserver2 (private val mPresenter: DeviceInformationPresenter, repository: DeviceRepository) : DefaultObserver<Any>(repository) {

    override fun onStart() {
        super.onStart()
        (mPresenter.view as DeviceDetailFragment).showProgress()
    }

    override fun onNext(value: Any?) {
        value as Void
        super.onNext(value)
        (mPresenter.view as DeviceDetailFragment).hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (mPresenter.view as DeviceDetailFragment).hideLoading()
    }

}
