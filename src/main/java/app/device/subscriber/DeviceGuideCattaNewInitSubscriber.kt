/*
 * Runs the initialization request for the Catta guide fragment and opens the next guide screen
 * with the returned String step. A SocketTimeoutException is retried through the presenter while
 * its retryCount is above zero, and the count is lowered first. Any other error, or a timeout once
 * retries are used up, dismisses the loading dialog and shows an init error.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.presenter.DeviceGuideCattaNewInitPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewInitFragment
import com.oblenor.lib.log.LogUtil
import java.net.SocketTimeoutException

internal class DeviceGuideCattaNewInitSubscriber(
        private val presenter: DeviceGuideCattaNewInitPresenter,
        private val device: Device,
        private val info: DeviceDetail,
        repository: DeviceRepository
) : DefaultObserver<Any>(repository) {

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGuideCattaNewInitFragment).showLoading()
    }

    override fun onNext(result: Any?) {
        result as String
        super.onNext(result)
        LogUtil.d("nextInitStep:{}", result)
        (presenter.view as DeviceGuideCattaNewInitFragment).dismissLoadingDialog()
        (presenter.view as DeviceGuideCattaNewInitFragment).openDeviceGuide(device, info, result)
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        // Example: with retryCount 2, two timeouts retry (2 to 1 to 0) and a third timeout reaches
        // updateInitError; the dialog is not dismissed on the retry path.
        if (throwable is SocketTimeoutException && presenter.retryCount > 0) {
            presenter.retryCount -= 1
            presenter.retryInit(device, info)
        } else {
            (presenter.view as DeviceGuideCattaNewInitFragment).dismissLoadingDialog()
            (presenter.view as DeviceGuideCattaNewInitFragment).updateInitError(throwable, info, device)
        }
    }
}
