/*
 * Applies a TimeSlot result to the buzzer setting shown in DeviceSettingsActivity and rebuilds the
 * activity's info and cat-spring items. onStart shows a loading dialog, onNext dismisses it first,
 * and onError only dismisses it.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceState
import app.device.model2.TimeSlot
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity

class DeviceSettingsObserver2  constructor(private val presenter: DeviceSettingsPresenter, repository: DeviceRepository) : DefaultObserver<Any>(repository) {

    override fun onNext(t: Any) {
        (t as TimeSlot).let { it ->
            val deviceSettingsActivity = presenter.settingsView as DeviceSettingsActivity
            deviceSettingsActivity.dismissLoading()
            // If deviceDetail, its DeviceState or the buzzer is null, nothing is copied, but both
            // item lists are still rebuilt below.
            val deviceState = deviceSettingsActivity.deviceDetail?.getSetting(DeviceState::class.java)
            deviceState?.buzzer?.let {  buzzer ->
                buzzer.status = it.status
                buzzer.startHour = it.startHour
                buzzer.startMinute = it.startMinute
                buzzer.endHour = it.endHour
                buzzer.endMinute = it.endMinute
            }
            // The cast throws if deviceDetail is null or not a DeviceDetailEntity.
            deviceSettingsActivity.buildInfoItems(deviceSettingsActivity.deviceDetail as DeviceDetailEntity)
            deviceSettingsActivity.buildCatSpringItems(deviceSettingsActivity.deviceDetail as DeviceDetailEntity, deviceSettingsActivity.callback)
        }
    }

    override fun onStart() {
        super.onStart()
        (presenter.settingsView as DeviceSettingsActivity).showLoadingDialog()
    }
    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        //hide the dialog
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
    }
}
