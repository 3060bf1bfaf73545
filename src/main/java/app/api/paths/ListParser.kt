package app.api.paths

import org.json.JSONObject

/**
 * 通用解析器：提取 JSON 中的 list 字段为 String。
 */
object ListParser : (String) -> String {
    /**
     * Returns the raw list field as text, or "" when it is absent.
     */
    override fun invoke(t: String): String {
        return JSONObject(t).optString("list", "")
    }
}
