package app.api.paths

import app.device.model.MemberInfo
import app.support.AppInfo
import java.util.LinkedList
import org.json.JSONObject

/**
 * 提取 JSON 中的 list 字段为 MemberInfo 列表。
 * 如果没有 list 字段，返回空列表（而非 null）。
 */
object GroupListOrEmptyParser : (String) -> Any {
    /**
     * Returns MemberInfo entries from the list field.
     */
    override fun invoke(response: String): Any {
        val array = JSONObject(response).optJSONArray("list")
        // An empty array still goes through Gson. Only a missing field returns the empty list.
        if (array != null) {
            return AppInfo.gson.fromJson<MutableList<MemberInfo>>(array.toString(), GroupTypeToken().type)
        }
        return LinkedList<Any?>()
    }
}
