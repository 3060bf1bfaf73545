/*
 * Gson fills title, unit and points from the JSON keys of the same names; color is not mapped and
 * stays 0 until the page sets it.
 */
package entity

import androidx.annotation.ColorRes
import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

/**
 * One chart of a device's detail: title, unit and points as the server returns them; the colour
 * is set by the page that draws it.
 */
class Chart : BaseEntity() {

    @SerializedName("title")
    var title: String? = null

    @SerializedName("unit")
    var unit: String? = null

    @SerializedName("points")
    var points: List<ChartPoint>? = null

    /**
     * A colour resource id, not a colour value; 0 means none has been set yet.
     */
    @ColorRes
    var color: Int = 0
}
