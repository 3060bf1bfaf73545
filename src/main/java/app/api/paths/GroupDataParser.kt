/*
 * Logs the raw data and its list array, then maps the array to ActionCard entries through Gson and
 * DeviceTypeToken. A missing list gives an empty LinkedList, and an empty array gives Gson's empty
 * list.
 */
package app.api.paths

import app.device.model2.ActionCard
import app.support.AppInfo
import com.oblenor.lib.log.LogUtil
import java.util.LinkedList
import org.json.JSONObject

object GroupDataParser : (String) -> Any {
    override fun invoke(data: String): Any {
        val obj = JSONObject(data)
        val array = obj.optJSONArray("list")
        LogUtil.d("data:{}", data)
        LogUtil.d("list:{}", array)
        if (array != null) {
            val gson = AppInfo.gson
            return gson.fromJson<MutableList<ActionCard>>(array.toString(), DeviceTypeToken().type)
        }
        return LinkedList<Any?>()
    }
}
