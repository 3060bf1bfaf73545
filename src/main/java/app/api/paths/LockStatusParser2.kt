/*
 * Logs a JSON string and returns its lockStatus flag, or the constructor's default when that key
 * is absent.
 */
package app.api.paths

import com.oblenor.lib.log.LogUtil
import org.json.JSONObject

internal class LockStatusParser2(
    private val defaultLockStatus: Boolean
) : Function1<String, Boolean> {
    override fun invoke(data: String): Boolean {
        LogUtil.json(data)
        val jo = JSONObject(data)
        // has() is checked first because optBoolean returns false for a missing key, which would
        // override a true default.
        return if (jo.has("lockStatus")) {
            jo.optBoolean("lockStatus")
        } else {
            defaultLockStatus
        }
    }
}
