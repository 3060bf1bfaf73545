/*
 * Error handler bound to one message at construction: every call logs the throwable and returns
 * that same InboxMessage instance.
 */
package datasource

import com.oblenor.common.entity.InboxMessage
import com.oblenor.lib.log.LogUtil

/**
 * Fallback when marking one message read fails: logs and yields the given message.
 */
class ReadOneFallback(private val fallback: InboxMessage) : (Throwable) -> InboxMessage {
    override fun invoke(it: Throwable): InboxMessage {
        LogUtil.e("readOne error it:{}", it)
        return fallback
    }
}
