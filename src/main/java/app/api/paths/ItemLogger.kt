/*
 * Pass-through step that debug-logs each TimeSlot and returns it unchanged.
 */
package app.api.paths

import app.device.model2.TimeSlot
import com.oblenor.lib.log.LogUtil

object ItemLogger : (TimeSlot) -> TimeSlot {
    override fun invoke(`it`: TimeSlot): TimeSlot {
        LogUtil.d("it--:{}", `it`)
        return `it`
    }
}
