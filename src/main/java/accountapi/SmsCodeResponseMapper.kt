/*
 * A null response gives null, a missing interval gives 0, and text that is not a JSON object
 * throws JSONException.
 */
package accountapi

import org.json.JSONObject

/**
 * Reads the answer of the SMS code request: the seconds to wait before another code may be sent.
 */
object SmsCodeResponseMapper : (Any?) -> Int? {
    override fun invoke(response: Any?): Int? =
        if (response == null) null else JSONObject(response.toString()).optInt("interval")
}
