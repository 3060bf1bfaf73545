/*
 * Applies a loaded schedule status to DeviceSettingsActivity and manages its loading dialog. The
 * dialog is shown on start and dismissed after an update or an error. The presenter's settingsView
 * must be a DeviceSettingsActivity.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.ScheduleStatusInfo
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity

class DeviceSettingsSubscriber8(
    val mDeviceInfoPresenter : DeviceSettingsPresenter,
    deviceRepository: DeviceRepository
) : DefaultObserver<ScheduleStatusInfo>(deviceRepository) {
    override fun onNext(t: ScheduleStatusInfo) {
        super.onNext(t)
        (mDeviceInfoPresenter.settingsView as DeviceSettingsActivity).onSettingUpdated(t)
        (mDeviceInfoPresenter.settingsView as DeviceSettingsActivity).dismissLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (mDeviceInfoPresenter.settingsView as DeviceSettingsActivity).dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        (mDeviceInfoPresenter.settingsView as DeviceSettingsActivity).showLoadingDialog()
    }
}
