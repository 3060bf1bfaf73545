/*
 * Observable source that runs the chosen DAO query when subscribed, emits its id once and
 * completes.
 */
package app.core

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Reads the newest stored message id: kind 2 of the platform messages (type 10000 and up), any
 * other kind of the device messages (below 10000).
 */
class LocalQueryTask(private val local: HomeTagConfigRepository, private val kind: Int) : ObservableOnSubscribe<Long> {
    override fun subscribe(emitter: ObservableEmitter<Long>) {
        // Only kind 2 takes the high-type query; 0, 1 or any other value takes the low-type one.
        val lastId = if (kind == 2) local.dao.getMaxHighTypeMsgId() else local.dao.getMaxLowTypeMsgId()
        emitter.onNext(lastId)
        emitter.onComplete()
    }
}
