/*
 * Chooses the step after a device list loads. An empty list gives an error Observable. If the
 * current device in DeviceManager no longer matches the sourceDeviceId fixed at construction, an
 * empty DeviceDetail is emitted. Otherwise the repository fetches the current device's detail.
 */
package app.device.controller

import app.device.model.DeviceDetail
import com.oblenor.lib.log.LogUtil
import manager.DeviceManager
import io.reactivex.Observable

/**
 * 获取设备信息
 */
class DeviceInfoLoadAction(
    private val sourceDeviceId: Long,
    private val owner: DeviceInformationRepository,
) : (List<*>) -> Observable<*> {
    override fun invoke(it: List<*>): Observable<*> {
        LogUtil.d("getDeviceListAndDeviceInfo 获取设备列表成功 size:{}", it.size)
        // An empty list ends in an error Observable rather than a detail request.
        return if (it.isNotEmpty()) {
            // 设备列表不为空，获取当前设备的设备信息
            LogUtil.d(
                "getDeviceListAndDeviceInfo 获取设备信息 source deviceId:{} target deviceId:{}",
                sourceDeviceId,
                DeviceManager.getInstance().currentDevice.id
            )

            // A mismatch means the current device changed after this request started, so a blank
            // DeviceDetail keeps the chain going without fetching details for another device.
            if (sourceDeviceId != DeviceManager.getInstance().currentDevice.id) {
                // 请求的设备id和当前设备id不一致
                Observable.just(DeviceDetail())
            } else {
                // The current device is looked up again here rather than reused from the log call.
                owner.getDeviceDetail(
                    DeviceManager.getInstance().currentDevice
                )
            }
        } else {
            // 设备列表为空
            LogUtil.w(
                "getDeviceListAndDeviceInfo 设备连接成功后获取设备信息为空！deviceId:{}",
                sourceDeviceId
            )
            // Typed Observable<Any> so both branches fit Observable<*>, and subscribers get
            // onError with this message.
            Observable.error<Any>(Exception("device list is empty!"))
        }
    }
}
