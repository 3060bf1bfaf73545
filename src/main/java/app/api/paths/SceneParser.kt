package app.api.paths

import org.json.JSONObject

/**
 * 通用解析器：提取 JSON 中的 scene 字段为 String。
 */
object SceneParser : (String) -> String {
    /**
     * Returns the scene field, or "" when it is absent.
     */
    override fun invoke(t: String): String {
        return JSONObject(t).optString("scene", "")
    }
}
