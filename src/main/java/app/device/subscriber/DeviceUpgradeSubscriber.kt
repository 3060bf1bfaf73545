/*
 * Reports the outcome of an upgrade call for one device to the presenter's upgradeView. A value
 * triggers onProgressUpdate with the stored type and deviceId, and an error goes to
 * onTransferError with the fixed argument 3. Loading is hidden in both cases.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceUpgradePresenter

/**
 * 设备升级
 */
class DeviceUpgradeSubscriber(
    private val presenter: DeviceUpgradePresenter,
    private val deviceId: Long,
    private val type: Int,
    repository: DeviceRepository
) : DefaultObserver<Void>(repository) {

    override fun onStart() {
        super.onStart()
    }

    override fun onNext(s: Void) {
        super.onNext(s)
        presenter.upgradeView.onProgressUpdate(type, deviceId)
        presenter.upgradeView.hideLoading()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        presenter.upgradeView.onTransferError(throwable, deviceId, 3)
        presenter.upgradeView.hideLoading()
    }
}
