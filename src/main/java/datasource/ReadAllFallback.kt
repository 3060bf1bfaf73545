/*
 * Error handler that logs the throwable and returns false, typed as Any, in place of a result.
 */
package datasource

import com.oblenor.lib.log.LogUtil

/**
 * Fallback when marking all messages read fails: logs and yields false.
 */
object ReadAllFallback : (Throwable) -> Any {
    override fun invoke(it: Throwable): Any {
        LogUtil.e("readAll error it:{}", it)
        return false
    }
}
