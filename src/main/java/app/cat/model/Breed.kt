/*
 * Breed entry read by Gson from the keys bid, name and image, with flags for its place in a list.
 * It overrides the page base so that grouping, display name and visibility all depend on indexTag
 * and alias.
 */
package app.cat.model

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.TypedFile
import com.oblenor.lib.utils.StringUtils

class Breed : BaseCatPage() {

    @SerializedName("bid")
    var id = 0

    @SerializedName("name")
    var name = ""

    @SerializedName("image")
    var image: TypedFile? = null

    // 别名，为空时显示 name
    var alias: String? = ""
    var selected = false
    var isFirst = false
    var isLast = false

    // 所属分类，索引栏和悬停标题按它分组
    var indexTag = ""

    /**
     * The category set by the breed list, else the index letter of the display name.
     */
    override fun getSuspensionTag(): String {
        if (indexTag.isNotEmpty()) {
            return indexTag
        }
        return super.getSuspensionTag()
    }

    override fun getDisplayName(): String {
        if (StringUtils.isEmpty(alias)) {
            return name
        }
        return alias!!
    }

    /**
     * Only a breed with an empty alias is visible; setting any alias hides the entry, even though
     * getDisplayName then shows that alias.
     */
    override fun isVisible(): Boolean {
        if (StringUtils.isEmpty(alias)) {
            return true
        }
        return false
    }
}
