/*
 * Gson-mapped banner entry with image, content, title and code; only code can be reassigned from
 * outside, the others have private setters.
 */
package app.device.model

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.TypedFile

class BannerItem : BaseEntity() {
    @SerializedName("img")
    var img: TypedFile? = null
        private set

    @SerializedName("content")
    var content = ""
        private set

    @SerializedName("title")
    var title = ""
        private set

    @SerializedName("code")
    var code = ""
}
