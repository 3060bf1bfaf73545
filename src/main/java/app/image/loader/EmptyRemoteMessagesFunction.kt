/*
 * Maps any Throwable to a new empty LinkedList, used as the error fallback for remote message
 * requests.
 */
package app.image.loader

import java.util.LinkedList

/**
 * 请求消息出错时返回空列表
 */
class EmptyRemoteMessagesFunction : (Throwable) -> Any {

    override fun invoke(throwable: Throwable): Any {
        return LinkedList<Any>()
    }

    companion object {
        @JvmField
        val INSTANCE = EmptyRemoteMessagesFunction()
    }
}
