/*
 * Copies the mode of a WaterCycleSetting into the water cycle of the session detail's DeviceState
 * and returns the detail without calling DeviceManager.
 */
package app.device.controller

import app.device.model.DeviceDetail
import app.device.model2.DeviceState
import app.device.model2.WaterCycleSetting

/**
 * 更新设备状态中的出水循环模式
 */
class SettingValueUpdateAction (
    private val session: DeviceDetail,
) : (WaterCycleSetting) -> DeviceDetail {
    override fun invoke(it: WaterCycleSetting): DeviceDetail {
        val detail = session
        val state = detail.getSetting(DeviceState::class.java)
        // If DeviceState or its water cycle is null, nothing changes and the detail is returned as
        // is.
        state?.getWaterCycle ()?.setMode (it.mode)
        return detail
    }
}
