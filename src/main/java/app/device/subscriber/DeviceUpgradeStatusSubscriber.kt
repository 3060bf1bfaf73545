/*
 * Reports an upgrade-related AppVersion result to the upgrade view and manages its loading
 * indicator. The indicator is shown on start and hidden after a result or an error.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.common.entity.AppVersion
import com.oblenor.feature.device.presenter.DeviceUpgradePresenter

class DeviceUpgradeStatusSubscriber(
    private val mDeviceInfoPresenter: DeviceUpgradePresenter,
    deviceRepository: DeviceRepository
) : DefaultObserver<AppVersion>(deviceRepository) {

    override fun onStart() {
        super.onStart()
        mDeviceInfoPresenter.upgradeView.showLoading()
    }

    override fun onNext(t: AppVersion) {
        super.onNext(t)
        // The result is delivered before loading is hidden.
        mDeviceInfoPresenter.upgradeView.onUnbindResult(t)
        mDeviceInfoPresenter.upgradeView.hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // On error only the indicator is cleared. The view is not told about the failure here.
        mDeviceInfoPresenter.upgradeView.hideLoading()
    }
}
