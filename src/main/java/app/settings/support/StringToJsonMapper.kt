/*
 * Parses a string into a JSONObject; malformed text throws JSONException.
 */
package app.settings.support

import org.json.JSONObject

object StringToJsonMapper: (String)->JSONObject {
    override fun invoke(info: String): JSONObject {
        return JSONObject(info)
    }
}
