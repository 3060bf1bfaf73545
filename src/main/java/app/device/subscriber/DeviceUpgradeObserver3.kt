/*
 * Drives the upgrade view through a request. It shows loading on start, passes the emitted
 * DeviceList to onBindResult and then hides loading.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.common.entity.DeviceList
import com.oblenor.feature.device.presenter.DeviceUpgradePresenter

class DeviceUpgradeObserver3(presenter: DeviceUpgradePresenter, deviceRepository: DeviceRepository) : DefaultObserver<Any>(deviceRepository) {
    var presenter: DeviceUpgradePresenter = presenter

    override fun onNext(t: Any) {
        super.onNext(t)
        this.presenter.upgradeView.onBindResult(t as DeviceList)
        this.presenter.upgradeView.hideLoading()
    }

    override fun onStart() {
        super.onStart()
        this.presenter.upgradeView.showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // Errors reach onTransferError with 0L and 2 as fixed extra arguments, and loading is
        // hidden afterwards.
        this.presenter.upgradeView.onTransferError(e,0L, 2)
        this.presenter.upgradeView.hideLoading()
    }

}
