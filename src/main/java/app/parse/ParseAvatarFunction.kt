/*
 * Reads the "avatar" field of a JSON string into a TypedFile using the shared Gson, parsing "{}"
 * when the field is missing.
 */
package app.parse

import app.support.AppInfo
import com.oblenor.common.entity.TypedFile
import org.json.JSONObject

object ParseAvatarFunction : (String) -> Any {
    override fun invoke(t: String): Any {
        val json = JSONObject(t)
        val fileStr = json.optString("avatar","{}")
        return AppInfo.gson.fromJson(fileStr,TypedFile::class.java)
    }
}
