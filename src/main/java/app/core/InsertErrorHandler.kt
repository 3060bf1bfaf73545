/*
 * Logs a database insert failure and yields false as the fallback result.
 */
package app.core

import com.oblenor.lib.log.LogUtil

internal object InsertErrorHandler : (Throwable) -> Boolean {
    override fun invoke(it: Throwable): Boolean {
        LogUtil.d("插入数据库出错 error:{}", it.printStackTrace())
        return false
    }
}
