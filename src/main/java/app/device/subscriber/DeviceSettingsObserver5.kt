/*
 * Refreshes the settings screen after a time-range request. On success, for a device of type u10,
 * it copies the result's status into the detail's auto-cover setting and rebuilds the screen's
 * info and u10 items. Every outcome ends by dismissing the loading dialog opened in onStart.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.DeviceDetail
import app.device.model2.DeviceSettings
import app.device.model2.TimeRange
import app.network.DefaultObserver
import app.util.SettingLookup
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity

class DeviceSettingsObserver5(private val presenter: DeviceSettingsPresenter, repository: DeviceRepository?) : DefaultObserver<TimeRange?>(repository) {
    override fun onNext(t: TimeRange?) {
        super.onNext(t)
        val activity = presenter.view as DeviceSettingsActivity
        // Any other type, or a null device, goes straight to dismissLoading.
        if (activity.device?.getType() == "u10") {
            val info: DeviceDetail? = activity.deviceDetail
            val setting: DeviceSettings? = if (info != null) {
                // The as? cast yields null when the lookup returns anything other than
                // DeviceSettings; then only the auto-cover update is skipped, and the items are
                // still rebuilt.
                SettingLookup.getSetting("getSetting is {}", arrayOf<Any>(DeviceSettings::class.java), info, DeviceSettings::class.java) as? DeviceSettings
            } else {
                null
            }
            if (setting != null) {
                setting.setAutoCover(t!!.isStatus)
            }
            // Both builds cast deviceDetail to DeviceDetailEntity, so for u10 it must be non-null
            // and of that type. Otherwise the cast throws and dismissLoading is not reached.
            activity.buildInfoItems(activity.deviceDetail as DeviceDetailEntity)
            activity.buildU10Items(activity.deviceDetail as DeviceDetailEntity, activity.callback)
        }
        (presenter.view as DeviceSettingsActivity).dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceSettingsActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        (presenter.view as DeviceSettingsActivity).dismissLoading()
    }
}
