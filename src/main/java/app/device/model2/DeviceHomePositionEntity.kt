/*
 * Holds address parts from country down to street number, plus an area code and a model, all
 * private and filled by Gson from the serialized names.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

data class DeviceHomePositionEntity(
    @SerializedName("country")
    private val country: String = "",
    @SerializedName("province")
    private val province: String = "",
    @SerializedName("city")
    private val city: String = "",
    @SerializedName("district")
    private val district: String = "",
    @SerializedName("street")
    private val street: String = "",
    @SerializedName("number")
    private val number: String = "",
    @SerializedName("adCode")
    private val adCode: String = "",
    private val model: String = "",
) : BaseEntity()
