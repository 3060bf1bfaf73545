/*
 * Stores a ReminderEntity as the box-clean remind time in the session detail's DeviceSettings,
 * saves the detail through DeviceManager.updateDetail and returns that same changed detail.
 */
package app.device.controller

import app.device.model.DeviceDetail
import app.device.model2.DeviceSettings
import app.device.model2.ReminderEntity
import manager.DeviceManager

/**
 * 更新设置中的清理提醒时间并保存设备详情
 */
class SettingSaveAction(
    private val session: DeviceDetail,
    private val deviceId: Long,
    private val groupId: Long,
) : (ReminderEntity) -> DeviceDetail {
    override fun invoke(it: ReminderEntity): DeviceDetail {
        val detail = session
        // A missing DeviceSettings is replaced by a new one, so the time is always recorded.
        var settings = detail.getSetting(DeviceSettings::class.java) ?: DeviceSettings()
        settings.boxCleanRemindTime = it
        // The old entry is removed before putSetting adds the updated one.
        detail.removeSetting(DeviceSettings::class.java)
        detail.putSetting(settings)
        DeviceManager.getInstance().updateDetail(detail, this.deviceId, this.groupId)
        return detail
    }
}
