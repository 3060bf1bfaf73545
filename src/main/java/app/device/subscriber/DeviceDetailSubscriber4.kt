/*
 * Observable source: each subscription gets the same entity instance once, then completion; an
 * emitter already disposed gets neither.
 */
package app.device.subscriber

import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Emits the mapped device detail entity once, then completes.
 */
class DeviceDetailSubscriber4(
    private val entity: DeviceDetailEntity,
    private val mode: Int
) : ObservableOnSubscribe<Any?> {
    override fun subscribe(emitter: ObservableEmitter<Any?>) {
        if (!emitter.isDisposed) {
            emitter.onNext(entity)
            emitter.onComplete()
        }
    }
}
