/*
 * Maps any Throwable to a new empty LinkedList, used as the error fallback when saving messages
 * locally.
 */
package app.image.loader

import java.util.LinkedList

/**
 * 保存消息出错时返回空列表
 */
class EmptySavedMessagesFunction : (Throwable) -> Any {

    override fun invoke(throwable: Throwable): Any {
        return LinkedList<Any>()
    }

    companion object {
        @JvmField
        val INSTANCE = EmptySavedMessagesFunction()
    }
}
