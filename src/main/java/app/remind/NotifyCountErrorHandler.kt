/*
 * Logs any Throwable and maps it to a count of zero.
 */
package app.remind

import com.oblenor.lib.log.LogUtil

object NotifyCountErrorHandler : (Throwable) -> Long {
    override fun invoke(it: Throwable): Long {
        LogUtil.e("readNotifyList error it:{}", it)
        return 0L
    }
}
