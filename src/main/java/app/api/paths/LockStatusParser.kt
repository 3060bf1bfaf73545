/*
 * Logs the response and returns lockStatus when the key exists, with a non-boolean value reading
 * as false. Without the key it returns the constructor default.
 */
package app.api.paths

import com.oblenor.lib.log.LogUtil
import org.json.JSONObject

class LockStatusParser(private val def: Boolean) : (String) -> Boolean {
    override fun invoke(response: String): Boolean {
        LogUtil.json(response)
        val jresult = JSONObject(response)
        if (jresult.has("lockStatus")) {
            return jresult.optBoolean("lockStatus", false)
        }
        return def
    }
}
