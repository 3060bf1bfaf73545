/*
 * Parses excretion answer text into CountInfo items. optJSONArray yields null both when list is
 * missing and when it is not an array, and malformed text throws from the JSONObject constructor.
 */
package app.modules.feature.home.data.remote

import app.home.entity.CountInfo
import app.support.AppInfo
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import org.json.JSONObject

/**
 * Reads a cat's excretion answer ({"list": [{ts, count}]}) into its daily counts; an answer
 * without a list gives an empty one.
 */
object ExcretedMapper : Function<String, List<CountInfo>> {
    override fun apply(answer: String): List<CountInfo> {
        val list = JSONObject(answer).optJSONArray("list") ?: return emptyList()
        return AppInfo.getGson().fromJson(list.toString(), object : TypeToken<List<CountInfo>>() {}.type)
    }
}
