/*
 * Builds a ShareContent from the wechatFriendParams object in the response. Title, text, thumbnail
 * and mini-program fields copy their keys and default to empty strings or 0. Without that object,
 * a ShareContent with its own initial values is returned.
 */
package app.api.paths

import app.support.AppContext
import com.oblenor.common.entity.ShareContent
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import org.json.JSONObject

object GroupInviteInfoParser : (String) -> Any {
    override fun invoke(response: String): Any {
        LogUtil.d("getGroupInviteInfo:{}", response)
        val shareContent = ShareContent()
        val jresult = JSONObject(response).optJSONObject("wechatFriendParams")
        if (jresult != null) {
            shareContent.title = jresult.optString("title", "")
            shareContent.text = jresult.optString("content", "")
            // The fallback for webUrl depends on the current top activity. It is a fixed home page
            // address only when that activity is an AppContext, and otherwise an empty string.
            var def: String? = ""
            val topActivity = ActivityRegistry.getTopActivity()
            if (topActivity is AppContext) {
                def = "https://www.homepage.example"
            }
            shareContent.webPage = jresult.optString("webUrl", def)
            shareContent.thumbUrl = jresult.optString("thumbUrl", "")
            shareContent.mpUserName = jresult.optString("liteUsername", "")
            shareContent.mpPath = jresult.optString("litePath", "")
            shareContent.mpType = jresult.optInt("liteType", 0)
            shareContent.mpDisableForward = jresult.optInt("liteDisableForward", 0)
        }
        return shareContent
    }
}
