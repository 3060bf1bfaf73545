/*
 * Pairs the mine page's typed list items with its app upgrade check, and toString prints it as
 * MinePageEntity.
 */
package app.home.entity

import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.entity.VersionCheck

data class MinePage(
        val itemList: List<TypedItem>,
        val appUpgrade: VersionCheck
) : BaseEntity() {

    override fun toString(): String {
        return "MinePageEntity(itemList=$itemList, appUpgrade=$appUpgrade)"
    }
}
