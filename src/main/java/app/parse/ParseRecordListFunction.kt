/*
 * Parses the "list" array of a JSON string into SelectableCat objects with Gson via
 * RecordListTypeToken. A missing array is replaced by "", which the empty check turns into an
 * empty ArrayList.
 */
package app.parse

import app.cat.model.SelectableCat
import app.support.AppInfo
import com.oblenor.lib.utils.StringUtils
import java.util.ArrayList
import org.json.JSONObject

object ParseRecordListFunction: (String) -> Any {
    override fun invoke(it: String): Any {
        val json = JSONObject(it)
        val data = json.optJSONArray("list")?:""
        return if (StringUtils.isEmpty(data.toString())){
            ArrayList<SelectableCat>()
        } else{
            val type = RecordListTypeToken().type
            AppInfo.gson.fromJson<ArrayList<SelectableCat>>(data.toString(),type)
        }
    }
}
