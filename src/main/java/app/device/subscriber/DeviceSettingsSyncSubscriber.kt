/*
 * Copies an emitted pilot-lamp schedule into the settings activity's current device config, then
 * rebuilds its info and water-cycle lists. onStart shows the loading dialog. onNext and onError
 * dismiss it. The schedule is written into the config object before either list is rebuilt from
 * the activity's deviceDetail.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceConfig
import app.device.model2.PilotLampSchedule
import app.network.DefaultObserver
import com.oblenor.common.entity.BaseEntity
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity
import viewutil.ViewHelper

class DeviceSettingsSyncSubscriber(
    private val mDeviceInfoPresenter: DeviceSettingsPresenter,
    deviceRepository: DeviceRepository
) : DefaultObserver<PilotLampSchedule>(deviceRepository) {


    override fun onStart() {
        super.onStart()
        (mDeviceInfoPresenter.settingsView as DeviceSettingsActivity).showLoadingDialog()
    }

    override fun onNext(t: PilotLampSchedule) {
        super.onNext(t)
        val deviceSettings =
            mDeviceInfoPresenter.settingsView as DeviceSettingsActivity
        val deviceDetail = deviceSettings.deviceDetail
        var deviceConfig: DeviceConfig? = null
        // Without a device detail the config stays null, so the lamp fields below are skipped.
        if (deviceDetail != null) {
            // The result is first cast to BaseEntity?, then safely cast to DeviceConfig. Any other
            // type becomes null instead of throwing.
            deviceConfig = (ViewHelper.getComponent(
                "getSetting is {}",
                arrayOf<Class<out DeviceConfig>>(DeviceConfig::class.java),
                deviceDetail,
                DeviceConfig::class.java
            ) as BaseEntity?) as? DeviceConfig
        }
        // A missing config or a missing pilotLamp both leave showLamp null, and nothing is copied.
        val showLamp = deviceConfig?.pilotLamp

        if (showLamp != null) {
            // The mode and start and end times go field by field onto the existing lamp object
            // rather than replacing it.
            showLamp.setMode(t.mode)
            showLamp.setStartHour(t.startHour)
            showLamp.setStartMinute(t.startMinute)
            showLamp.setEndHour(t.endHour)
            showLamp.setEndMinute(t.endMinute)
        }
        // Both rebuilds read deviceDetail again and cast it to DeviceDetailEntity, which throws if
        // it holds another type.
        deviceSettings.buildInfoItems(deviceSettings.deviceDetail as DeviceDetailEntity)
        // The water-cycle list also takes the activity's own callback.
        deviceSettings.buildWaterCycleItems(deviceSettings.deviceDetail as DeviceDetailEntity, deviceSettings.callback)
        (mDeviceInfoPresenter.settingsView as DeviceSettingsActivity).dismissLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (mDeviceInfoPresenter.settingsView as DeviceSettingsActivity).dismissLoading()
    }
}
