/*
 * Logs the response and maps its list array to MemberInfo entries through Gson and
 * ItemListTypeToken. A missing or zero-length list returns a new empty LinkedList.
 */
package app.api.paths

import app.device.model.MemberInfo
import app.support.AppInfo
import com.oblenor.lib.log.LogUtil
import java.util.LinkedList
import org.json.JSONObject

object GroupListParser : (String) -> Any {
    override fun invoke(response: String): Any {
        LogUtil.d("getGetGroupList:{}", response)
        val array = JSONObject(response).optJSONArray("list")
        if (array == null || array.length() == 0) {
            return LinkedList<Any?>()
        }
        return AppInfo.gson.fromJson<MutableList<MemberInfo>>(array.toString(), ItemListTypeToken().type)
    }
}
