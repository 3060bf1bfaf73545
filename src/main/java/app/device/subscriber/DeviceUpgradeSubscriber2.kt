/*
 * Tracks a firmware file request for one device. The received UpgradeResponse goes to the upgrade
 * view, and errors go to onTransferError with the device id.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.common.entity.UpgradeResponse
import com.oblenor.feature.device.presenter.DeviceUpgradePresenter

class DeviceUpgradeSubscriber2(
    private val mDeviceInfoPresenter: DeviceUpgradePresenter,
    private val deviceId: Long, deviceRepository: DeviceRepository
) : DefaultObserver<UpgradeResponse>(deviceRepository) {
    override fun onNext(t: UpgradeResponse) {
        super.onNext(t)
        // The view gets the response before loading is hidden.
        mDeviceInfoPresenter.upgradeView.onFileReceived(t)
        mDeviceInfoPresenter.upgradeView.hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // The error, the device id given at construction and the fixed value 1 go to the view.
        mDeviceInfoPresenter.upgradeView.onTransferError(e, deviceId, 1)
        // Loading is hidden on both paths, after the view has been notified.
        mDeviceInfoPresenter.upgradeView.hideLoading()
    }

    override fun onStart() {
        super.onStart()
        mDeviceInfoPresenter.upgradeView.showLoading()
    }
}
