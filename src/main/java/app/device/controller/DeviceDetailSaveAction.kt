/*
 * Passes a received DeviceDetailEntity to DeviceManager.updateDetail, keyed by the id and groupId
 * of the Device given at construction.
 */
package app.device.controller

import app.device.model.Device
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import manager.DeviceManager

/**
 * 更新设备详情
 */
class DeviceDetailSaveAction(
    private val device: Device,
) : (DeviceDetailEntity) -> Unit {
    override fun invoke(detail: DeviceDetailEntity) {
        DeviceManager.getInstance().updateDetail(detail, device.id, device.groupId)
    }
}
