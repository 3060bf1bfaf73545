/*
 * RxJava mapper from JSON text to its "count" value: optInt gives 0 when the key is absent, while
 * unparsable text throws JSONException.
 */
package v9

import io.reactivex.functions.Function
import org.json.JSONObject

/**
 * Reads the number of the user's cats from the "count" field, 0 when absent.
 */
class CatCountParser : Function<String, Int> {
    override fun apply(json: String): Int {
        return JSONObject(json).optInt("count", 0)
    }

    companion object {
        @JvmField
        val INSTANCE = CatCountParser()
    }
}
