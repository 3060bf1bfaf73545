/*
 * Logs a JSON response and returns the same string, reporting it when its code is above 1.
 */
package app.api.paths

import app.support.CrashReporter
import com.oblenor.lib.log.LogUtil
import org.json.JSONObject

object ResponseCodeChecker : Function1<String, String> {
    override fun invoke(data: String): String {
        LogUtil.json(data)
        // A missing code counts as 0, so only 2 and above are reported, in any environment.
        if (JSONObject(data).optInt("code", 0) > 1) {
            CrashReporter.reportError("device_register_tag", data)
        }
        return data
    }
}
