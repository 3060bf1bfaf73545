package app.core

import com.oblenor.common.entity.InboxMessage
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Rx source that marks one stored message via updateById and then emits that same row, mapped to
 * the bean, exactly once.
 */
internal class MessageByIdSource(
    val repository: HomeTagConfigRepository,
    val messageId: Long
) : ObservableOnSubscribe<InboxMessage> {

    override fun subscribe(emitter: ObservableEmitter<InboxMessage>) {
        // Updates the stored row first, then emits it as read back from the database
        repository.dao.updateById(messageId)

        // Read after the update, so the emitted bean reflects the updated row.
        val entity = repository.dao.getSingleMessage(messageId)
        emitter.onNext(HomeTagConfigRepository.toModel(entity))
        emitter.onComplete()
    }
}
