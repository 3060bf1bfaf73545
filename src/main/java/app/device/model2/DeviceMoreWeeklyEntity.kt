/*
 * Carries a titled weekly figure with its unit, its difference, the lastWeekTs timestamp and
 * whether earlier data exists.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.DeviceVersionItem

/**
 * Passes 1 to DeviceVersionItem; each field falls back to empty, zero or false when it is missing
 * from the JSON.
 */
data class DeviceMoreWeeklyEntity(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("lastWeekTs")
    val lastWeekTs: Long = 0,
    @SerializedName("value")
    val value: Int = 0,
    @SerializedName("unit")
    val unit: String = "",
    @SerializedName("diff")
    val diff: Int = 0,
    @SerializedName("hasPrevData")
    val hasPrevData: Boolean = false
) : DeviceVersionItem(1)
