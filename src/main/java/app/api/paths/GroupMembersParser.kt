/*
 * Logs the response and maps its list array to UserProfile entries through Gson and
 * MemberListTypeToken. A missing or zero-length list returns a new empty LinkedList.
 */
package app.api.paths

import app.device.model.UserProfile
import app.support.AppInfo
import com.oblenor.lib.log.LogUtil
import java.util.LinkedList
import org.json.JSONObject

object GroupMembersParser : (String) -> Any {
    override fun invoke(response: String): Any {
        LogUtil.d("getGetGroupMembers:{}", response)
        val array = JSONObject(response).optJSONArray("list")
        if (array == null || array.length() == 0) {
            return LinkedList<Any>()
        }
        return AppInfo.gson.fromJson<MutableList<UserProfile>>(array.toString(), MemberListTypeToken().type)
    }
}
