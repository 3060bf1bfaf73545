/*
 * Handles a Boolean settings-save response on the device settings screen. The loading dialog shows
 * on start. On success the dialog is dismissed before the returned flag is passed to
 * updateSettingStatus. On error only the dialog is dismissed.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity

class DeviceSettingsSaveSubscriber2(private val presenter: DeviceSettingsPresenter, deviceRepository: DeviceRepository) : DefaultObserver<Boolean>(deviceRepository) {
    override fun onNext(t: Boolean) {
        super.onNext(t)
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
        (presenter.settingsView as DeviceSettingsActivity).updateSettingStatus(t)
    }

    override fun onStart() {
        super.onStart()
        (presenter.settingsView as DeviceSettingsActivity).showLoadingDialog()
    }

    /**
     * The setting status is left untouched when the request fails.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
    }
}
