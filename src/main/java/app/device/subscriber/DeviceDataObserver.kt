/*
 * Observes one device-detail load for the device data presenter. It stores the result on the
 * presenter and reports it through the view's onOrderRequestFailed callback. The view receives the
 * presenter's deviceInfo along with the detail or null, plus the error when one occurred.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceDataPresenter
import com.oblenor.lib.log.LogUtil

class DeviceDataObserver(
    private val presenter: DeviceDataPresenter,
    private val showLoading: Boolean,
    repository: DeviceRepository
) :
    DefaultObserver<DeviceDetail>(repository) {

    override fun onNext(t: DeviceDetail) {
        super.onNext(t)
        presenter.deviceConfig = t
        presenter.view.hideLoading()
        // deviceInfo is passed as the presenter holds it; this observer only sets it to null in
        // onStart.
        presenter.view.onOrderRequestFailed(presenter.deviceInfo, t, null)
    }

    override fun onStart() {
        super.onStart()
        // Clearing both fields first means a config left over from an earlier load cannot satisfy
        // the null check in onComplete.
        presenter.deviceInfo = null
        presenter.deviceConfig = null
        if (showLoading) {
            presenter.view.showLoading()
        }
    }

    override fun onComplete() {
        super.onComplete()
        presenter.view.hideLoading()
        LogUtil.d("requestData device:{} info:{}", presenter.deviceInfo, presenter.deviceConfig)
        // Config is still null only when the stream completed without emitting. In that case the
        // view gets null detail and null error, while after an emission onNext has already
        // reported.
        if (presenter.deviceConfig == null) {
            presenter.view.onOrderRequestFailed(presenter.deviceInfo, null, null)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.hideLoading()
        presenter.view.onOrderRequestFailed(presenter.deviceInfo, null, e)
    }
}
