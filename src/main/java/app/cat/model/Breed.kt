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
    var checked = false
    var pinned = false
    var hidden = false

    /**
     * Alias lookups are reached through getDisplayName and isVisible.
     */
    override fun getSuspensionTag(): String {
        return super.getSuspensionTag()
    }

    /**
     * Shows name when alias is null or empty.
     */
    override fun getDisplayName(): String {
        if (StringUtils.isEmpty(alias)) {
            return name
        }
        return alias!!
    }

    /**
     * Only entries without an alias are visible.
     */
    override fun isVisible(): Boolean {
        if (StringUtils.isEmpty(alias)) {
            return true
        }
        return false
    }
}
