/*
 * Shows a loading dialog on the DeviceDetailFragment when the request starts and hides it when a
 * value or an error arrives; the emitted value itself is ignored.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

/**
 * presenter.view is cast to DeviceDetailFragment in every callback, so it must be that fragment
 * type whenever one fires.
 */
class DeviceInfoLoadingSubscriber internal constructor(private val presenter: DeviceInformationPresenter, repository: DeviceRepository) : DefaultObserver<Void>(repository) {
    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceDetailFragment).showLoadingDialog()
    }

    override fun onNext(t: Void) {
        super.onNext(t)
        (presenter.view as DeviceDetailFragment).hideLoading() }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceDetailFragment).hideLoading()
    }
}
