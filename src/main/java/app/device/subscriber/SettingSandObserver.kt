/*
 * Reads the sand clean reminder time from the DeviceSettings in the given detail and passes it to
 * the presenter's view. Loading is shown on start and hidden on success or error.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.DeviceDetail
import app.device.model2.DeviceSettings
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingCattaSandPresenter
import com.oblenor.lib.log.LogUtil

/**
 * @desc SettingSandObserver
 */
internal class SettingSandObserver(
    val presenter: DeviceSettingCattaSandPresenter,
    val info: DeviceDetail,
    repository: DeviceRepository?
) :
    DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        // The emitted detail is only cast; the reminder time comes from the constructor's info
        // instead.
        val item = t as DeviceDetail
        super.onNext(item)
        LogUtil.d("getSetting is {}", DeviceSettings::class.java)
        val setting = info.map[DeviceSettings::class.java] as? DeviceSettings
        // Without a stored entry a new DeviceSettings is used. Whenever the reminder time is null,
        // onUserInfoLoaded is skipped but loading is still hidden.
        val reminderTime = (setting ?: DeviceSettings()).sandCleanRemindTime
        reminderTime?.let { presenter.view.onUserInfoLoaded(it) }
        presenter.view.hideLoading()
    }

    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.hideLoading()
    }
}
