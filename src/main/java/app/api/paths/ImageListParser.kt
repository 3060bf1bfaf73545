/*
 * Maps the images array to TitleItem entries through Gson and ImageListTypeToken. A missing images
 * field returns an empty LinkedList, and an empty array yields Gson's empty list.
 */
package app.api.paths

import app.device.model2.TitleItem
import app.support.AppInfo
import java.util.LinkedList
import org.json.JSONObject

object ImageListParser : (String) -> Any {
    override fun invoke(response: String): Any {
        val array = JSONObject(response).optJSONArray("images")
        if (array != null) {
            return AppInfo.gson.fromJson<MutableList<TitleItem>>(array.toString(), ImageListTypeToken().type)
        }
        return LinkedList<Any?>()
    }
}
