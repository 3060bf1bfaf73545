/*
 * Emits the CardList held in the user memory cache under RemindRepository.buildRemindKey for the
 * device and group, or a freshly built CardList when nothing is cached, then completes.
 */
package app.remind

import app.support.CacheManager
import app.device.model2.CardList
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class RemindInfoSubscriber(
    val owner: RemindRepository,
    private val deviceId: Long,
    private val groupId: Long
) : ObservableOnSubscribe<CardList> {

    override fun subscribe(emitter: ObservableEmitter<CardList>) {
        emitter.run {
            // A stored value of another type makes this cast throw; null means nothing is cached.
            val cache =
                CacheManager.getUserMemoryCache().get(null, RemindRepository.buildRemindKey(deviceId, groupId)) as CardList?
            if (cache != null) {
                onNext(cache)
            } else {
                onNext(
                    CardList()
                )
            }
            onComplete()
        }
    }

}
