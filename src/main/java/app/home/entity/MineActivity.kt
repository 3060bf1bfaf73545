/*
 * Represents the single activity entry on the mine page, whose red dot is kept in the user cache.
 */
package app.home.entity

import com.oblenor.common.entity.AbstractListItem
import com.oblenor.common.entity.TypedFile
import com.oblenor.lib.utils.StringUtils
import app.support.CacheHolder

class MineActivity : AbstractListItem() {

    val title: String? = null

    val icon: TypedFile? = null

    val routeUri: String? = null

    private val reddotId: String? = null

    fun hasUnreadRedDot(): Boolean {
        if (StringUtils.isEmpty(this.reddotId)) {
            return false
        }

        // One fixed key serves every activity, so only the reddotId marked last counts as read.
        // Any other id shows the dot again.
        return CacheHolder.getUserCache().getString("user_mine_activity_reddotid", "") != reddotId
    }

    fun markRedDotRead() {
        if (!StringUtils.isEmpty(reddotId)) {
            CacheHolder.getUserCache().putString("user_mine_activity_reddotid", reddotId, true)
        }
    }
}
