/*
 * Reports a settings switch request to the device settings screen. The loading dialog opens on
 * start. On a Boolean result the dialog closes and updateSettingStatus receives the flag, while an
 * error just closes the dialog.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity

/**
 * Every callback casts presenter.settingsView to DeviceSettingsActivity, so any other view type
 * fails with ClassCastException.
 */
class DeviceSettingsSwitchSubscriber(private val presenter: DeviceSettingsPresenter, deviceRepository: DeviceRepository) : DefaultObserver<Boolean>(deviceRepository) {
    override fun onNext(t: Boolean) {
        super.onNext(t)
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
        (presenter.settingsView as DeviceSettingsActivity).updateSettingStatus(t)
    }

    override fun onStart() {
        super.onStart()
        (presenter.settingsView as DeviceSettingsActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
    }
}
