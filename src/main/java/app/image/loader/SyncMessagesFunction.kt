/*
 * Starts message sync by reading a last id locally with LocalQueryTask on the serial executor,
 * using LastIdFallback on error. It then passes that id, with the caller's lastId, to
 * RequestMessagesFunction, which fetches and then saves the messages.
 */
package app.image.loader

import app.support.AppInfo
import app.core.LastIdFallback
import app.core.LocalQueryTask

/**
 * 先从本地读取平台最后一条消息的 id，再按 lastId 拉取消息
 */
class SyncMessagesFunction(val repository: MessageRepository) : (Long) -> Any {

    override fun invoke(lastId: Long): Any {
        val repository = this.repository
        val local = repository.local
        val observablePlatLastId = io.reactivex.Observable.create(LocalQueryTask(local, 2))
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(AppInfo.getExecutors().serialExecutor))
                .observeOn(io.reactivex.schedulers.Schedulers.from(AppInfo.getExecutors().mainExecutor))
                .onErrorReturn(LastIdFallback.INSTANCE)
        val requestMessages = RequestMessagesFunction(repository, lastId)
        return observablePlatLastId.flatMap { requestMessages(it) as io.reactivex.ObservableSource<Any> }
    }
}
