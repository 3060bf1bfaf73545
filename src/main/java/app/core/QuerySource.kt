package app.core

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Rx source running one message-table operation chosen by type and emitting a single result.
 */
internal class QuerySource(
    val repository: HomeTagConfigRepository,
    val type: Int
) : ObservableOnSubscribe<Any> {

    // type selects the query: 0 marks all read, 1 and 2 read single ids, anything else reads the count
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // Every branch emits exactly one value and completes; type 0 emits true after marking all read,
        // others emit the dao value.
        when (type) {
            0 -> {
                repository.dao.markAllRead()
                emitter.onNext(true)
                emitter.onComplete()
            }

            1 -> {
                emitter.onNext(repository.dao.minId)
                emitter.onComplete()
            }

            2 -> {
                emitter.onNext(repository.dao.maxId)
                emitter.onComplete()
            }

            else -> {
                emitter.onNext(repository.dao.count)
                emitter.onComplete()
            }
        }
    }
}
