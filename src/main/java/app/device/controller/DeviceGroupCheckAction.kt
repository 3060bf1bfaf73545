/*
 * Turns a Boolean signal into the repository's remote remind-settings request for the stored
 * device's id and groupId; the Boolean's value is never read.
 */
package app.device.controller

import app.device.model.Device
import io.reactivex.Observable

/**
 * 获取设备提醒设置
 */
class DeviceGroupCheckAction(
    private val owner: DeviceInformationRepository,
    private val device: Device,
) : (Boolean) -> Observable<*> {
    override fun invoke(it: Boolean): Observable<*> {
        val remote = owner.remoteDatasource
        val deviceId = device.id
        val groupId = device.groupId
        return remote.getRemindSettings(deviceId, groupId)
    }
}
