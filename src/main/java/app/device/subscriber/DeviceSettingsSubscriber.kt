/*
 * Loads a ScheduleStatusInfo for the device settings screen and hands it to
 * DeviceSettingsActivity.onSettingUpdated, showing loading on start and hiding it after the update
 * or an error. The cast requires settingsView to be that activity; any other view type throws
 * ClassCastException.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.ScheduleStatusInfo
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity

/**
 * 设备设置项
 */
class DeviceSettingsSubscriber(
        private val presenter: DeviceSettingsPresenter,
        repository: DeviceRepository
) : DefaultObserver<ScheduleStatusInfo>(repository) {

    override fun onStart() {
        super.onStart()
        presenter.settingsView.showLoading()
    }

    override fun onNext(t: ScheduleStatusInfo) {
        super.onNext(t)
        (presenter.settingsView as DeviceSettingsActivity).onSettingUpdated(t)
        presenter.settingsView.hideLoading()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        presenter.settingsView.hideLoading()
    }
}
