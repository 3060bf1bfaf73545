/*
 * Reads the "bound" boolean from a JSON object string; a missing key gives false, and invalid JSON
 * throws.
 */
package app.api.paths

import org.json.JSONObject

object BoundStatusParser : Function1<String, Boolean> {
    override fun invoke(data: String): Boolean {
        return JSONObject(data).optBoolean("bound")
    }
}
