/*
 * Returns the JSON "breed" integer, or defaultBreed when it is missing or not numeric.
 */
package app.parse

import org.json.JSONObject

class ParseBreedFunction(val defaultBreed:Int):(String)->Any {
    override fun invoke(t: String): Any {
        val json = JSONObject(t)
        return json.optInt("breed",defaultBreed)
    }
}
