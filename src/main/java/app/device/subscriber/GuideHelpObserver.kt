/*
 * Shows loading while an order request for a device runs, then hides it. Success passes the
 * returned string to the view's onOrderError; failure passes the error to onOrderQueryFailed. The
 * view is used through the presenter's own view type, with no cast.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.Device
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideHelpPresenter
import com.oblenor.lib.log.LogUtil

class GuideHelpObserver(private val presenter: DeviceGuideHelpPresenter, private val device: Device, repository: DeviceRepository) : DefaultObserver<String?>(repository) {
    override fun onNext(t: String?) {
        super.onNext(t)
        LogUtil.d("nextInitStep:{}", t)
        presenter.view.hideLoading()
        presenter.view.onOrderError(device, t)
    }

    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        presenter.view.hideLoading()
        presenter.view.onOrderQueryFailed(device, e)
    }
}
