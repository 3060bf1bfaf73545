/*
 * Builds a DateTime from the JSON year, month and day. Each falls back to its constructor default
 * when missing or non-numeric, and malformed JSON throws.
 */
package app.parse

import com.oblenor.common.entity.DateTime
import org.json.JSONObject

class ParseDateFunction(val defaultYear:Int,val defaultMonth:Int,val defaultDay:Int):(String)->Any {
    override fun invoke(it: String): Any {
        val json = JSONObject(it)
        val dateInfo = DateTime()
        dateInfo.year = json.optInt("year",defaultYear)
        dateInfo.month = json.optInt("month",defaultMonth)
        dateInfo.day = json.optInt("day",defaultDay)
        return dateInfo
    }
}
