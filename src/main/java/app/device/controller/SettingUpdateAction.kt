/*
 * Sets the sand-clean remind time on the session detail's DeviceSettings, then saves the detail
 * through DeviceManager.updateDetail and returns it.
 */
package app.device.controller

import app.device.model.DeviceDetail
import app.device.model2.DeviceSettings
import app.device.model2.ReminderEntity
import manager.DeviceManager

/**
 * 更新设置中的猫砂清理提醒时间并保存设备详情
 */
class SettingUpdateAction (
    private val session: DeviceDetail,
    private val deviceId: Long,
    private val groupId: Long,
) : (ReminderEntity) -> DeviceDetail {
    override fun invoke(it: ReminderEntity): DeviceDetail {
        val detail = session
        val settings = detail.getSetting(DeviceSettings::class.java)
        // A missing DeviceSettings is not created here, so the time is dropped, yet updateDetail
        // still runs.
        settings?.setSandCleanRemindTime (it)
        DeviceManager.getInstance().updateDetail(detail, this.deviceId, this.groupId)
        return detail
    }
}
