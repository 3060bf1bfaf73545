/*
 * Gson entity holding one integer mode field.
 */
package model

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

/**
 * A device's mode as the server answers it.
 */
class DeviceModeEntity : BaseEntity() {
    @SerializedName("mode")
    var mode = 0
}
