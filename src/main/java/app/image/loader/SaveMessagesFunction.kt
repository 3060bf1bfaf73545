/*
 * Writes a message list through SaveMessagesTask on the serial executor and delivers on the main
 * executor. Any error is replaced with an empty list, so the chain continues.
 */
package app.image.loader

import app.support.AppInfo

/**
 * 把请求到的消息保存到本地
 */
class SaveMessagesFunction(val repository: MessageRepository) : (List<*>) -> Any {

    override fun invoke(messages: List<*>): Any {
        val local = repository.local
        return io.reactivex.Observable.create(SaveMessagesTask(messages, local))
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(AppInfo.getExecutors().serialExecutor))
                .observeOn(io.reactivex.schedulers.Schedulers.from(AppInfo.getExecutors().mainExecutor))
                .onErrorReturn(EmptySavedMessagesFunction.INSTANCE::invoke)
    }
}
