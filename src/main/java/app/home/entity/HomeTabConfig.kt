/*
 * Describes one home tab as a show flag, a route URI and an icon, and toString prints it as
 * HomeTabConfigEntity.
 */
package app.home.entity

import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.TypedFile

data class HomeTabConfig(
        val show: Int,
        val routeUri: String,
        val icon: TypedFile
) : BaseEntity() {

    override fun toString(): String {
        return "HomeTabConfigEntity(show=$show, routeUri=$routeUri, icon=$icon)"
    }
}
