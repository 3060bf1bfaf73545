/*
 * Recovers from a failed insert by logging it and returning the message given at construction,
 * which may be null.
 */
package app.core

import com.oblenor.common.entity.InboxMessage
import com.oblenor.lib.log.LogUtil

internal class InsertFailureFallback(val entity: InboxMessage?) : (Throwable) -> InboxMessage? {
    override fun invoke(it: Throwable): InboxMessage? {
        LogUtil.d("插入数据库出错 error:{}", it.printStackTrace())
        return entity
    }
}
