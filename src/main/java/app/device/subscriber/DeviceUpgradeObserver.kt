/*
 * Passes each UpgradeProgress emission for one device to the presenter's upgrade view and then
 * hides its loading indicator. On error it reports a transfer error for the same device with the
 * value 4 and also hides loading.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.common.entity.UpgradeProgress
import com.oblenor.feature.device.presenter.DeviceUpgradePresenter

/**
 * @desc DeviceUpgradeObserver
 */
class DeviceUpgradeObserver(
    val presenter: DeviceUpgradePresenter,
    val deviceId: Long,
    type: Int,
    repository: DeviceRepository?
) :
    DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        val item = t as UpgradeProgress
        super.onNext(item)
        presenter.upgradeView.onDataReceived(deviceId, item)
        presenter.upgradeView.hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.upgradeView.onTransferError(e, deviceId, 4)
        presenter.upgradeView.hideLoading()
    }

    override fun onStart() {
        super.onStart()
    }
}
