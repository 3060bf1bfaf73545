/*
 * Turns a fetched DeviceDetailEntity into an Observable that runs DeviceSyncSubscriber for the
 * given device. The entity is first stamped with the device's id and groupId. The sync work then
 * runs on the pool executor, and its results are delivered on the main executor.
 */
package app.device.controller

import app.device.model.Device
import app.support.AppInfo
import app.upload.DeviceSyncSubscriber
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class DeviceDetailMapper(private val device: Device,private val repository: DeviceRepository) :
    Function1<DeviceDetailEntity, Observable<Any>> {
    override fun invoke(data: DeviceDetailEntity): Observable<Any> {
        LogUtil.d("getDeviceDetail is {}", data)
        data.deviceId = device.id
        // Throws NullPointerException when the device has no groupId, before any Observable is
        // built.
        data.groupId = device.groupId!!
        return Observable.create(
            DeviceSyncSubscriber(
                data as Any, device, repository, 1
            )
        )
            .subscribeOn(Schedulers.from(AppInfo.getExecutors().poolExecutor))
            .observeOn(Schedulers.from(AppInfo.getExecutors().mainExecutor))
    }
}
