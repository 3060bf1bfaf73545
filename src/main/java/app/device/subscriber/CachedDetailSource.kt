/*
 * Observable source that checks disposal first, so a subscriber already disposed gets neither the
 * detail nor completion; every subscription receives the same detail object.
 */
package app.device.subscriber

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Emits a device detail that is already at hand, then completes.
 */
class CachedDetailSource(private val detail: Any, private val mode: Int) : ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        if (!emitter.isDisposed) {
            emitter.onNext(detail)
            emitter.onComplete()
        }
    }
}
