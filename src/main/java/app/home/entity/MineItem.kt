/*
 * Models one mine-page list entry whose red dot state lives in the user cache, under a key built
 * from this item's id.
 */
package app.home.entity

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.AbstractListItem
import com.oblenor.common.entity.TypedFile
import com.oblenor.lib.utils.StringUtils
import app.support.CacheHolder

class MineItem : AbstractListItem() {

    @SerializedName("id")
    private val id: Int? = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("icon")
    var image: TypedFile? = null

    @SerializedName("content")
    val content: String? = null

    @SerializedName("routeUri")
    var routeUri: String? = null
        /**
         * Outside JSON parsing, only setRouteUri within this module can assign this value.
         */
        private set

    @SerializedName("reddot")
    var reddot: ReddotText? = null

    fun hasUnreadRedDot(): Boolean {
        return if (this.reddot != null && !StringUtils.isEmpty(this.reddot?.reddotId)) {
            // For id 3 the key is user_mine_reddotid3. A null id turns the key suffix into "null",
            // so all such items share one read state.
            CacheHolder.getUserCache().getString("user_mine_reddotid" + id, "") != reddot?.reddotId
        } else {
            false
        }
    }

    fun markRedDotRead() {
        if (!StringUtils.isEmpty(reddot?.reddotId)) {
            CacheHolder.getUserCache().putString("user_mine_reddotid" + id, reddot?.reddotId, true)
        }
    }

    // 参数未使用，固定跳转到关于页面
    internal fun setRouteUri(routeUri: String?) {
        this.routeUri = "melvilia://router/settings/about"
    }
}
