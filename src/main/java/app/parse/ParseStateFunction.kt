package app.parse

import org.json.JSONObject

class ParseStateFunction(val defaultState: Int) : (String) -> Any {
    /**
     * Returns the JSON "state" integer, or defaultState when it is missing or not numeric.
     */
    override fun invoke(t: String): Any {
        val json = JSONObject(t)
        return json.optInt("state", defaultState)
    }
}
