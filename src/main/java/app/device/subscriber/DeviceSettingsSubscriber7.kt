/*
 * Applies a loaded TimeSlot to the buzzer section of the settings activity's device detail. It
 * then rebuilds the info and water-cycle items from that detail and dismisses the loading dialog
 * shown at start. The detail is changed in place, so the rebuilt items read the new buzzer times.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceConfig
import app.device.model2.TimeSlot
import app.network.DefaultObserver
import com.oblenor.common.entity.BaseEntity
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity
import viewutil.ViewHelper

class DeviceSettingsSubscriber7
constructor(val presenter: DeviceSettingsPresenter, repository: DeviceRepository?) :
        DefaultObserver<TimeSlot>(repository) {
    override fun onNext(value: TimeSlot) {
        super.onNext(value)
        val view = presenter.settingsView as DeviceSettingsActivity
        var deviceDetail = view.deviceDetail
        deviceDetail?.run {
            // The detail is passed to getComponent as the target; it is written to only when the
            // result is a DeviceConfig, and a null buzzer leaves every field unchanged.
            val config = ViewHelper.getComponent(
                "getSetting is {}",
                arrayOf<Any>(DeviceConfig::class.java), this, DeviceConfig::class.java
            )
            if (config is DeviceConfig) {
                config.buzzer?.status = value.status
                config.buzzer?.startHour = value.startHour
                config.buzzer?.startMinute = value.startMinute
                config.buzzer?.endHour = value.endHour
                config.buzzer?.endMinute = value.endMinute
            }
        }
        // These casts require deviceDetail to be a non-null DeviceDetailEntity; a null detail
        // skips the update above but throws here.
        view.buildInfoItems(view.deviceDetail as DeviceDetailEntity)
        view.buildWaterCycleItems(view.deviceDetail as DeviceDetailEntity, view.callback)
        view.dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        val view = presenter.settingsView as DeviceSettingsActivity
        view.showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val view = presenter.settingsView as DeviceSettingsActivity
        view.dismissLoading()
    }
}
