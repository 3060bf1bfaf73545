/*
 * Gson maps the value key to an Int; when the key is absent the value stays 0.
 */
package entity

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

/**
 * One value of a device chart.
 */
class ChartPoint : BaseEntity() {

    @SerializedName("value")
    var value: Int = 0
}
