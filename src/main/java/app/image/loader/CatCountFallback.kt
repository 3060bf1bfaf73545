/*
 * Turns any error into a cat count of 0 after logging it; INSTANCE is shared because the function
 * keeps no state.
 */
package app.image.loader

import com.oblenor.lib.log.LogUtil
import io.reactivex.functions.Function

/**
 * A failed cat count shows as no cats, so the mine page still builds.
 */
class CatCountFallback : Function<Throwable, Int> {
    override fun apply(error: Throwable): Int {
        LogUtil.e(error)
        return 0
    }

    companion object {
        @JvmField
        val INSTANCE = CatCountFallback()
    }
}
