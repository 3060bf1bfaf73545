/*
 * Rx error handler shared through INSTANCE: any read failure is logged and replaced by 0, so the
 * stream goes on instead of ending in error.
 */
package app.core

import com.oblenor.lib.log.LogUtil
import io.reactivex.functions.Function

/**
 * When the stored last message id cannot be read, the sync starts from the beginning (id 0).
 */
class LastIdFallback : Function<Throwable, Long> {
    override fun apply(e: Throwable): Long {
        LogUtil.e("read lastId error:{}", e)
        return 0L
    }

    companion object {
        val INSTANCE = LastIdFallback()
    }
}
