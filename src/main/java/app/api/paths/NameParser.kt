/*
 * Reads the name field; a missing name yields an empty string.
 */
package app.api.paths

import org.json.JSONObject

object NameParser : (String) -> String? {
    override fun invoke(response: String): String? {
        return JSONObject(response).optString("name")
    }
}
