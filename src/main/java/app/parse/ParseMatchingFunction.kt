/*
 * Returns the JSON "matching" boolean, which is false for an empty input string or a missing key.
 */
package app.parse

import com.oblenor.lib.utils.StringUtils
import org.json.JSONObject

object ParseMatchingFunction:(String)->Any{
    override fun invoke(it: String): Any {
        return if(!StringUtils.isEmpty(it)){
            val jsonItem = JSONObject(it)
            jsonItem.optBoolean("matching")
        }else{
            false
        }
    }
}
