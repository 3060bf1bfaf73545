/*
 * Pairs a schedule with an on/off status. getSchedule never returns null: when none was parsed it
 * creates and keeps an empty DeviceSchedule, whose time getters then give "22:00" and "07:00".
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

class ScheduleStatusInfo : BaseEntity() {
    @SerializedName("schedule")
    private var schedule: DeviceSchedule? = null

    @SerializedName("status")
    var status: Boolean = false

    fun getSchedule(): DeviceSchedule {
        if (schedule == null) {
            schedule = DeviceSchedule()
        }
        return schedule!!
    }

}
