/*
 * RxJava mapper that takes the "list" array from a JSON answer and has the app's Gson build
 * ValueCell objects from its text. A missing "list", or one that is not an array, returns an empty
 * list.
 */
package v9

import app.home.entity.ValueCell
import app.support.AppInfo
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import org.json.JSONObject

/**
 * Reads the credit overview answer: the cards under "list", empty when there is none.
 */
class CreditOverviewParser : Function<String, List<ValueCell>> {
    override fun apply(json: String): List<ValueCell> {
        val list = JSONObject(json).optJSONArray("list") ?: return emptyList()
        return AppInfo.getGson().fromJson(list.toString(), object : TypeToken<List<ValueCell>>() {}.type)
    }

    companion object {
        @JvmField
        val INSTANCE = CreditOverviewParser()
    }
}
