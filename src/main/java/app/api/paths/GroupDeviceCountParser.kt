/*
 * Logs the response and returns its count field, or 0 when absent or not numeric.
 */
package app.api.paths

import com.oblenor.lib.log.LogUtil
import org.json.JSONObject

object GroupDeviceCountParser : (String) -> Int {
    override fun invoke(response: String): Int {
        LogUtil.d("getGroupDeviceCount:{}", response)
        val count = JSONObject(response).optInt("count", 0)
        return count
    }
}
