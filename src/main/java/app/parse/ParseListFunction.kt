/*
 * Checks list answers in a reactive stream by parsing them with JSONObject; text that passes comes
 * back compacted, so { "a" : 1 } becomes {"a":1}.
 */
package app.parse

import io.reactivex.functions.Function
import org.json.JSONObject

/**
 * Reads a list answer as a JSON object: malformed text fails the stream with a JSONException, and
 * the object's text goes on to the item parser. An empty answer passes as it is.
 */
class ParseListFunction : Function<String, String> {
    override fun apply(t: String): String {
        return if (t.isBlank()) t else JSONObject(t).toString()
    }
}
