/*
 * Logs a readNotifyList failure and returns zero as the substitute result.
 */
package app.core

import com.oblenor.lib.log.LogUtil

internal object ReadNotifyListErrorHandler : (Throwable) -> Long {
    override fun invoke(it: Throwable): Long {
        LogUtil.e("readNotifyList error it:{}", it)
        return 0
    }
}
