/*
 * Parses the "list" array of a JSON string into TextMessage objects with Gson, using
 * PetListTypeToken for the element type. An empty input string, a missing array or an empty array
 * all return an empty LinkedList.
 */
package app.parse

import app.support.AppInfo
import com.oblenor.lib.utils.StringUtils
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONObject
import app.cat.model.TextMessage

object ParseItemListFunction :(String)->Any{
    override fun invoke(t: String):Any {
        if(!StringUtils.isEmpty(t)){
            val json = JSONObject(t)
            val jsonItem :JSONArray? = json.optJSONArray("list")
            return if (jsonItem==null||jsonItem.length()==0){
                LinkedList<TextMessage>()
            }else{
                val type =  PetListTypeToken().getType()
                // The template re-serializes the JSONArray to text so Gson can parse it.
                AppInfo.gson.fromJson<List<TextMessage>>("$jsonItem",type)
            }
        }else{
            return LinkedList<TextMessage>()
        }
    }
}
