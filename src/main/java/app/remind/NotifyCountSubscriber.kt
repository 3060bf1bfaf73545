/*
 * Emits one count from the owner's remindDao and then completes. Type 0 logs and emits the total
 * count, and any other type emits the unread count. The DAO is read on whichever thread
 * subscribes, so callers pick it with subscribeOn.
 */
package app.remind

import com.oblenor.lib.log.LogUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class NotifyCountSubscriber(val owner: RemindRepository, private val type: Int) :
    ObservableOnSubscribe<Long> {

    override fun subscribe(emitter: ObservableEmitter<Long>) {
        emitter.run {
            when (type) {
                0 -> {
                    owner.remindDao.count.let {
                        LogUtil.d("readNotifyList count:{}", it)
                        onNext(it)
                    }
                }
                1 -> {
                    onNext(owner.remindDao.unreadCount)
                }
                else -> {
                    onNext(owner.remindDao.unreadCount)
                }
            }
            // Completes after the single value so downstream operators finish.
            onComplete()
        }
    }

}
