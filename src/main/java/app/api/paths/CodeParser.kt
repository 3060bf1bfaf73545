package app.api.paths

import com.oblenor.lib.log.LogUtil
import org.json.JSONObject

/**
 * 提取 JSON 中的 code 字段为 Int。
 */
object CodeParser : (String) -> Int {
    /**
     * Returns the code field, or 0 when it is missing.
     */
    override fun invoke(response: String): Int {
        LogUtil.json(response)
        return JSONObject(response).optInt("code", 0)
    }
}
