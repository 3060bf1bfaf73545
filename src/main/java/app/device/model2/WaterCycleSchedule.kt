/*
 * Water-cycle schedule fields mapped by Gson. Unlike DeviceSchedule, the times and days are
 * exposed raw, with no defaults or trimming. Outside code can set the private waterCycle only
 * through setWaterCycle.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity
import java.util.LinkedList

class WaterCycleSchedule : BaseEntity() {
    @SerializedName("endTime")
    var endTime : String? = null
    @SerializedName("startTime")
    var startTime :String? = null
    @SerializedName("startDays")
    var days = LinkedList<Int>()
    @SerializedName("waterCycle")
    private var waterCycle: Boolean? = null

    fun setWaterCycle(waterCycle: Boolean) {
        this.waterCycle = waterCycle
    }
}
