/*
 * Carries an hour and minute pair that Gson reads and that serves as the nested time of a dispense
 * plan. Both fields are private, so the class exposes them only through equality, hashing and
 * toString.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

class CatfeederDispenseTime(
    @SerializedName("hour")
    private val hour: Int = 0,
    @SerializedName("minute")
    private val minute: Int = 0
) : BaseEntity() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatfeederDispenseTime) return false

        if (hour != other.hour) return false
        if (minute != other.minute) return false

        return true
    }

    override fun hashCode(): Int {
        var result = hour
        result = 31 * result + minute
        return result
    }

    override fun toString(): String {
        return "CatfeederDispensePlanTimeEntity(hour=$hour, minute=$minute)"
    }
}
