/*
 * Wraps a device detail entity in an Observable whose emissions come from DeviceDetailSubscriber4.
 */
package app.device.subscriber

import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import io.reactivex.Observable

internal object DeviceDetailMapper :  (DeviceDetailEntity) -> Observable<Any?> {
    override fun invoke(deviceDetailEntity : DeviceDetailEntity): Observable<Any?> {
        // Observable.create runs DeviceDetailSubscriber4(entity, 1) again for each subscriber, and
        // only once something subscribes.
        return Observable.create(DeviceDetailSubscriber4(deviceDetailEntity, 1))
    }
}
