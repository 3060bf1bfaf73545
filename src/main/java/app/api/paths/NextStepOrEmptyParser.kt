/*
 * A missing completed flag counts as false, so nextStep is read. A missing nextStep gives an empty
 * string.
 */
package app.api.paths

import org.json.JSONObject

/**
 * 提取 JSON：completed=true 返回空字符串，否则取 nextStep 字段。
 */
object NextStepOrEmptyParser : (String) -> String {
    override fun invoke(response: String): String {
        val result = JSONObject(response)
        if (!result.optBoolean("completed")) {
            return result.optString("nextStep", "")
        }
        return ""
    }
}
