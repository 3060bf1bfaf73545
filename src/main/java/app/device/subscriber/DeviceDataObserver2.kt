/*
 * Loads a device's detail configuration into a DeviceDataPresenter and reports it to the view.
 * onStart clears deviceInfo and deviceConfig and may show loading. onNext stores the DeviceDetail
 * and passes it to onOrderRequestFailed with a null error. onComplete reports again with a null
 * config only if nothing was stored, and onError reports with the throwable. Because onStart nulls
 * deviceConfig, the check in onComplete can tell an empty stream from a successful one.
 */
package app.device.subscriber

import app.device.model.DeviceDetail
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceDataPresenter
import com.oblenor.lib.log.LogUtil

class DeviceDataObserver2(
    private val presenter: DeviceDataPresenter,
    private val loading: Boolean,
    repository: DeviceRepository,
) : DefaultObserver<Any>(repository) {
    override fun onNext(entity: Any) {
        val deviceConfig = entity as DeviceDetail
        super.onNext(deviceConfig)
        presenter.deviceConfig = deviceConfig
        val view = presenter.view
        view.hideLoading()
        view.onOrderRequestFailed(
            presenter.deviceInfo, deviceConfig, null
        )
    }

    override fun onStart() {
        super.onStart()
        // Clearing both fields first keeps values from an earlier request from being reported for
        // this one.
        presenter.deviceInfo = null
        presenter.deviceConfig = null
        if (loading) {
            presenter.view.showLoading()
        }
    }

    override fun onComplete() {
        super.onComplete()
        presenter.view.hideLoading()
        LogUtil.d("requestData device:{} info:{}", presenter.deviceInfo, presenter.deviceConfig)
        if (presenter.deviceConfig == null) {
            presenter.view.onOrderRequestFailed(
                presenter.deviceInfo, null, null
            )
        }
    }

    override fun onError(error: Throwable) {
        super.onError(error)
        presenter.view.hideLoading()
        presenter.view.onOrderRequestFailed(
            presenter.deviceInfo, null, error
        )
    }
}
