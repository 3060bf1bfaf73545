/*
 * Applies a fetched PilotLampSchedule to the settings screen's current device detail. After
 * dismissing the loading dialog, it acts only when the activity holds a detail whose statusText is
 * "u20". In that case it finds or creates the DeviceStatus component, stores the schedule in it,
 * writes it back into the entity's map and rebuilds the info and catfeeder items. Any other detail
 * leaves the screen unchanged apart from closing the dialog.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceStatus
import app.device.model2.PilotLampSchedule
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity
import viewutil.ViewHelper

class DeviceSettingsSubscriber6(
    presenter: DeviceSettingsPresenter,
    repository: DeviceRepository
) : DefaultObserver<PilotLampSchedule>(repository) {
    val presenter: DeviceSettingsPresenter = presenter

    override fun onNext(value: PilotLampSchedule) {
        super.onNext(value)
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
        val deviceDetail = (presenter.settingsView as DeviceSettingsActivity).deviceDetail
        if (deviceDetail != null && "u20" == deviceDetail.statusText) {
            // The detail is read again and cast to DeviceDetailEntity, which throws
            // ClassCastException if the activity holds another type.
            val deviceDetailEntity = (presenter.settingsView as DeviceSettingsActivity)
                .deviceDetail as DeviceDetailEntity
            var deviceStatus = ViewHelper.getComponentFromDetail(
                "getSetting is {}",
                arrayOf<Any>(DeviceStatus::class.java),
                deviceDetailEntity,
                DeviceStatus::class.java
            ) as? DeviceStatus
            // A missing DeviceStatus is replaced by a new empty one, so after the put the map
            // holds a DeviceStatus carrying this schedule.
            if (deviceStatus == null) deviceStatus = DeviceStatus()
            deviceStatus.setPilotLamp(value)
            deviceDetailEntity.map[DeviceStatus::class.java] = deviceStatus
            (presenter.settingsView as DeviceSettingsActivity).buildInfoItems(deviceDetail)
            (presenter.settingsView as DeviceSettingsActivity).buildCatfeederItems(
                deviceDetailEntity, (presenter.settingsView as DeviceSettingsActivity).callback
            )
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.settingsView as DeviceSettingsActivity).showLoadingDialog()
    }
}
