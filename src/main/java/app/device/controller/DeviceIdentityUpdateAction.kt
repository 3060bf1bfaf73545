/*
 * Hands each DeviceDetail it receives to DeviceManager.updateDetail with the device and group ids
 * fixed at construction.
 */
package app.device.controller

import app.device.model.DeviceDetail
import manager.DeviceManager

/**
 * 获取到设备详情之后，交给 DeviceManager 更新
 */
class DeviceIdentityUpdateAction(
    private val deviceId: Long,
    private val groupId: Long,
) : (DeviceDetail) -> Unit {
    override fun invoke(it: DeviceDetail) {
        DeviceManager.getInstance().updateDetail(it, this.deviceId, this.groupId)
    }
}
