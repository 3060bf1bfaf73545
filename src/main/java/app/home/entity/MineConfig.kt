/*
 * Groups the mine page's optional activity, the banners read from the JSON key banner, the grid
 * sections and a summary string. toString prints it as MineConfigEntity.
 */
package app.home.entity

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.BannerItem

data class MineConfig(
    val activity: MineActivity?,
    @SerializedName("banner")
    val banners: List<BannerItem>?,
    val groupList: List<GridSection>?,
    val summary: String
) : BaseEntity() {

    override fun toString(): String {
        return "MineConfigEntity(activity=$activity, banners=$banners, groupList=$groupList, summary=$summary)"
    }
}
