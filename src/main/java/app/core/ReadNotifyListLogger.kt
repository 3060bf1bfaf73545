/*
 * Logs a readNotifyList error and returns 0L as the substitute value.
 */
package app.core

import com.oblenor.lib.log.LogUtil

internal object ReadNotifyListLogger : (Throwable) -> Long {
    override fun invoke(it: Throwable): Long {
        LogUtil.e("readNotifyList error it:{}", it)
        return 0L
    }
}
