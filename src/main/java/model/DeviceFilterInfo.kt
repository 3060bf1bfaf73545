/*
 * Gson entity for a fountain's filter reminders: the list feeds one dialog page per item, and the
 * jump text and route give the link below.
 */
package model

import app.device.model.BannerItem
import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

/**
 * The filter reminders of a fountain, one page each in the filter dialog, with the link under them.
 */
class DeviceFilterInfo : BaseEntity() {
    /**
     * Null when the answer has no list.
     */
    @SerializedName("list")
    var list: List<BannerItem>? = null

    @SerializedName("jumpText")
    var jumpText = ""

    /** Route the link opens; empty for none. */
    @SerializedName("jumpUri")
    var jumpUri = ""
}
