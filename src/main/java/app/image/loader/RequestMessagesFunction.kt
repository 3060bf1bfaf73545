/*
 * Fetches messages from remote.dataBridge for the stored lastId and the given platform lastId, and
 * turns a failed fetch into an empty list. Each result goes to SaveMessagesFunction, and this
 * emits whatever saving emits.
 */
package app.image.loader

/**
 * 按 lastId 和平台 lastId 请求远端消息，再保存到本地
 */
class RequestMessagesFunction(val repository: MessageRepository, val lastId: Long) : (Long) -> Any {

    override fun invoke(platLastId: Long): Any {
        val repository = this.repository
        val remote = repository.remote
        val observableMessages = (remote.dataBridge.getMsgList(lastId, platLastId) as io.reactivex.Observable<Any>)
                .onErrorReturn(EmptyRemoteMessagesFunction.INSTANCE::invoke)
        val saveMessages = SaveMessagesFunction(repository)
        return observableMessages.flatMap { saveMessages(it as List<*>) as io.reactivex.ObservableSource<Any> }
    }
}
