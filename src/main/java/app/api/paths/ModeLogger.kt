/*
 * Ignores its Void argument, logs the stored mode and returns it unchanged.
 */
package app.api.paths

import com.oblenor.lib.log.LogUtil

internal class ModeLogger(
    private val mode: Int
) : Function1<Void, Int> {
    override fun invoke(ignored: Void): Int {
        LogUtil.d("mode:{}", mode)
        return mode
    }
}
