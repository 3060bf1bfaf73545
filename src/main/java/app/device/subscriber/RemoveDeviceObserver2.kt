/*
 * Handles removing a device from the settings screen. A loading dialog is shown on subscribe. On
 * success it logs the device id, hides loading and calls rebootDevice on DeviceSettingsActivity;
 * on error it only hides loading. Each event goes to DefaultObserver first.
 */
package app.device.subscriber

import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity
import com.oblenor.lib.log.LogUtil

class RemoveDeviceObserver2 (private val mPresenter: DeviceSettingsPresenter, private val mDeviceId: Long, repository: DeviceRepository) : DefaultObserver<Any>(repository) {

    override fun onStart() {
        super.onStart()
        (mPresenter.settingsView as DeviceSettingsActivity).showLoadingDialog()
    }

    override fun onNext(value: Any?) {
        value as Void
        super.onNext(value)
        LogUtil.d("removeDevice remove id:{} list:{}", mDeviceId, value)
        (mPresenter.settingsView as DeviceSettingsActivity).hideLoading()
        (mPresenter.settingsView as DeviceSettingsActivity).rebootDevice()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (mPresenter.settingsView as DeviceSettingsActivity).hideLoading()
    }

}
