package app.api.paths

import org.json.JSONObject

/**
 * 提取 JSON 中的 nextStep 字段为 Int。
 */
object NextStepParser : (String) -> Int {
    /**
     * Returns 0 when nextStep is missing or not a number.
     */
    override fun invoke(response: String): Int {
        val result = JSONObject(response).optInt("nextStep", 0)
        return result
    }
}
