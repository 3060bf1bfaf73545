package app.api.paths

import org.json.JSONObject

/**
 * 提取 JSON 中的 result 字段为 Int，默认值 1。
 */
object ResultCodeParser : (String) -> Int {
    /**
     * A missing result defaults to 1, not 0.
     */
    override fun invoke(response: String): Int {
        return JSONObject(response).optInt("result", 1)
    }
}
