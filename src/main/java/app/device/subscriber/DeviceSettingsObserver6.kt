/*
 * Applies a TimeSlot result to the buzzer settings of DeviceSettingsActivity and redraws the
 * screen. onStart opens a loading dialog, and onError only closes it. onNext copies the slot's
 * status and its start and end hour and minute into the buzzer settings read from the activity's
 * deviceDetail, rebuilds the info and U10 item lists, and then closes the dialog.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceSettings
import app.device.model2.TimeSlot
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity
import viewutil.ViewHelper

class DeviceSettingsObserver6(presenter: DeviceSettingsPresenter,deviceRepository: DeviceRepository) : DefaultObserver<Any>(deviceRepository) {
    val presenter:DeviceSettingsPresenter = presenter
    override fun onNext(t: Any) {
        super.onNext(t)
        val time = t as TimeSlot
        val deviceDetail = (presenter.settingsView as DeviceSettingsActivity).deviceDetail
        // getComponent is only called when deviceDetail exists. as? turns a result of any other
        // type into null, and then the safe calls skip every buzzer write below.
        val deviceSetting = if (deviceDetail != null) ViewHelper.getComponent("getSetting is {}", arrayOf<Any>(DeviceSettings::class.java), deviceDetail, DeviceSettings::class.java) as? DeviceSettings else null
        deviceSetting?.buzzer?.status = time.getStatus()
        deviceSetting?.buzzer?.startHour = time.getStartHour()
        deviceSetting?.buzzer?.startMinute = time.getStartMinute()
        deviceSetting?.buzzer?.endHour = time.getEndHour()
        deviceSetting?.buzzer?.endMinute = time.getEndMinute()
        (presenter.settingsView as DeviceSettingsActivity).buildInfoItems(deviceDetail as DeviceDetailEntity)
        (presenter.settingsView as DeviceSettingsActivity).buildU10Items(deviceDetail as DeviceDetailEntity,(presenter.settingsView as DeviceSettingsActivity).callback)
        (presenter.settingsView as DeviceSettingsActivity).dismissLoading()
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
