/*
 * Maps the JSON type and name onto mutable fields that default to 0 and empty.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

class DeviceTypeItem : BaseEntity() {
    @SerializedName("type")
    var type = 0

    @SerializedName("name")
    var name: String = ""
}
