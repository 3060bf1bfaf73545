/*
 * Holds one reading with its name, numeric value, unit and text form, mapped from JSON by the
 * serialized names, so each field defaults to empty or zero.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

data class DeviceHomeDataEntity(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("value")
    val value: Int = 0,
    @SerializedName("unit")
    val unit: String = "",
    @SerializedName("strValue")
    val strValue: String = "",
    @SerializedName("identifier")
    private val identifier: String = ""
) : BaseEntity()
