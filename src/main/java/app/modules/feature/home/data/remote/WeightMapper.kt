/*
 * Parses weight answer text into AverageRecord items by re-serialising the list array for Gson.
 * The TypeToken subclass keeps the element type that erasure would otherwise drop.
 */
package app.modules.feature.home.data.remote

import app.home.entity.AverageRecord
import app.support.AppInfo
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import org.json.JSONObject

/**
 * Reads a cat's weight answer ({"list": [{ts, avgValue}]}) into its daily averages; an answer
 * without a list gives an empty one.
 */
object WeightMapper : Function<String, List<AverageRecord>> {
    override fun apply(answer: String): List<AverageRecord> {
        val list = JSONObject(answer).optJSONArray("list") ?: return emptyList()
        return AppInfo.getGson().fromJson(list.toString(), object : TypeToken<List<AverageRecord>>() {}.type)
    }
}
