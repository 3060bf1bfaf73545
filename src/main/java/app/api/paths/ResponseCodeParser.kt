/*
 * Like ResponseCodeChecker, but it returns the parsed code instead of the string. It reports with
 * no environment check.
 */
package app.api.paths

import app.support.CrashReporter
import com.oblenor.lib.log.LogUtil
import org.json.JSONObject

object ResponseCodeParser : Function1<String, Int> {
    override fun invoke(data: String): Int {
        LogUtil.json(data)
        // A missing or non-numeric code yields 0, so such a response is not reported.
        val code = JSONObject(data).optInt("code", 0)
        if (code > 1) {
            CrashReporter.reportError("device_register_tag", data)
        }
        return code
    }
}
