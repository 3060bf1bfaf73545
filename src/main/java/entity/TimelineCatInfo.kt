/*
 * Gson maps count from the JSON; it stays 0 when the answer leaves it out.
 */
package entity

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

/**
 * The cats a timeline record may be matched to: count is how many there are.
 */
class TimelineCatInfo : BaseEntity() {
    @SerializedName("count")
    var count: Int = 0
}
