/*
 * Returns the JSON "nickname" string, or defaultNickname when the key is missing.
 */
package app.parse

import org.json.JSONObject

class ParseNicknameFunction(val defaultNickname:String):Function1<String, Any>{
    override fun invoke(t: String): Any {
        val json = JSONObject(t)
        return json.optString("nickname",defaultNickname)
    }

}
