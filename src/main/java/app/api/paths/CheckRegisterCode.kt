/*
 * Logs the response and returns its code field. A missing code gives 0, and only codes above 1 are
 * reported to CrashReporter.
 */
package app.api.paths

import app.support.CrashReporter
import com.oblenor.lib.log.LogUtil
import org.json.JSONObject

object CheckRegisterCode : (String) -> Int {
    override fun invoke(response: String): Int {
        LogUtil.json(response)
        val code = JSONObject(response).optInt("code", 0)
        if (code > 1) {
            CrashReporter.reportError("device_register_tag", response)
        }
        return code
    }
}
