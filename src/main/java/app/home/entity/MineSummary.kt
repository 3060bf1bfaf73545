/*
 * Holds the mine page's account header as a typed list item. activity starts null and may be set
 * later.
 */
package app.home.entity

import com.oblenor.common.entity.TypedItem
import app.user.UserInfo

class MineSummary(
        val account: UserInfo,
        val credits: List<ValueCell>,
        val deviceCount: Int,
        val catCount: Int
) : TypedItem() {

    var activity: MineActivity? = null
}
