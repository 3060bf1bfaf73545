/*
 * Saves a do-not-disturb window when a time is picked: the time given at construction is the open
 * time and the picked one is the close time. Lamp, buzzer and day settings are copied from the
 * device's current schedule. The dialog closes only when the activity reports the save as
 * accepted.
 */
package app.device.listener

import app.device.model2.DeviceSettings
import com.oblenor.common.entity.DateTime
import com.oblenor.feature.device.view.activity.DeviceSettingCattaSleepActivity
import com.oblenor.lib.log.LogUtil
import device.dialog.DeviceItemListener
import device.dialog.TimePickerDialog
import viewutil.ViewHelper

/**
 * 猫砂盆睡眠时间选择监听器
 *
 * 当用户选择时间时，保存免打扰设置
 */
class SleepTimeListener(
    val activity: DeviceSettingCattaSleepActivity,
    val time: String
) : DeviceItemListener {

    override fun onNameSelected(dialog: TimePickerDialog, time: String) {
        LogUtil.d("time: {}", arrayOf(time))
        val device = activity.deviceDetail
        // No device detail, or a component that is not DeviceSettings, falls back to a new
        // DeviceSettings.
        val deviceSetting = if (device == null) {
            null
        } else {
            val setting = ViewHelper.getComponentFromDetail(
                "getSetting is {}",
                arrayOf(DeviceSettings::class.java),
                device,
                DeviceSettings::class.java
            )
            if (setting is DeviceSettings) setting else null
        } ?: DeviceSettings()

        val curDevice = activity.curDevice
        val doNotDisturb = deviceSetting.doNotDisturb
        // Without a current device, group id or do-not-disturb entry, nothing is saved and the
        // dialog stays open.
        if (curDevice != null && curDevice.groupId != null && doNotDisturb != null) {
            // 保存免打扰设置
            if (activity.setCattaNotDisturb(
                    deviceId = curDevice.id,
                    groupId = curDevice.groupId!!,
                    isOpen = true,
                    openTime = this.time,
                    closeTime = time,
                    isLamp = doNotDisturb.getSchedule().isPilotLamp,
                    isBuzzer = doNotDisturb.getSchedule().isBuzzer,
                    days = doNotDisturb.getSchedule().days
                )) {
                dialog.dismiss()
            }
        }
    }

    override fun onDeviceSelected(dialog: TimePickerDialog, time: DateTime) {
    }
}
