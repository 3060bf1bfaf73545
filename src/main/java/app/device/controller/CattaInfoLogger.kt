/*
 * Pass-through step for a DeviceDetail stream. It logs the detail with the device and group ids,
 * stores it in DeviceManager for that device and group, and returns the same object so the chain
 * continues.
 */
package app.device.controller

import app.device.model.DeviceDetail
import com.oblenor.lib.log.LogUtil
import manager.DeviceManager

class CattaInfoLogger(private val deviceId: Long, private val groupId: Long, private val showError: Boolean) : Function1<DeviceDetail, DeviceDetail> {
    override fun invoke(data: DeviceDetail): DeviceDetail {
        LogUtil.d("getCattaInfo deviceId:{} groupId:{} showError:{} data:{}", deviceId, groupId, showError, data)
        DeviceManager.getInstance().updateDetail(data, deviceId, groupId)
        return data
    }
}
