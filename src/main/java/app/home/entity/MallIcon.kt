/*
 * Models the mall entry icon and tracks its badge through the per-user cache. hasUnreadBadge
 * compares the badge id with the id last stored under a key ending in this icon's id, and
 * markBadgeRead stores it. So the dot stays until it is read and comes back when the badge id
 * changes.
 */
package app.home.entity

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.TypedFile
import com.oblenor.lib.utils.StringUtils
import app.support.CacheHolder

class MallIcon : BaseEntity() {

    @SerializedName("id")
    val id: String? = ""

    @SerializedName("type")
    val type: Int = 1

    @SerializedName("title")
    val title: String? = ""

    /**
     * 过期时间
     */
    @SerializedName("expireTs")
    val expireTs: Long = 0

    @SerializedName("normalIcon")
    val normalIcon: TypedFile? = null

    @SerializedName("selectedIcon")
    val selectedIcon: TypedFile? = null

    @SerializedName("badge")
    val badge: Badge? = null

    fun hasUnreadBadge(): Boolean {
        return if (this.badge != null && !StringUtils.isEmpty(this.badge?.badgeId)) {
            // Example: with id "7" and badgeId "b1" the key is app_home_mall_reddotid7. An empty
            // cache yields "", and "" != "b1" gives true.
            CacheHolder.getUserCache().getString("app_home_mall_reddotid" + id, "") != badge?.badgeId
        } else {
            false
        }
    }

    /**
     * 缓存当前徽标id
     */
    fun cacheNormalIcon() {
        CacheHolder.getUserCache().putString("app_home_mall_normal_icon", if (badge == null) {
            null
        } else {
            badge?.badgeId
        }, false)
    }

    /**
     * 判断普通商城图标是否发生改变
     */
    fun hasNormalIconChanged(): Boolean {
        return if (this.normalIcon != null && !StringUtils.isEmpty(this.normalIcon?.url)) {
            // Reads the value that cacheNormalIcon writes, so both methods must keep the same key.
            CacheHolder.getUserCache().getString("app_home_mall_normal_icon", "") != badge?.badgeId
        } else {
            false
        }
    }

    fun markBadgeRead() {
        if (!StringUtils.isEmpty(badge?.badgeId)) {
            CacheHolder.getUserCache().putString("app_home_mall_reddotid" + id, badge?.badgeId, true)
        }
    }
}
