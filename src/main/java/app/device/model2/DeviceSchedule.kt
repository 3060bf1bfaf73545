/*
 * Holds a schedule with start and end times, weekdays and three switches, all read from JSON by
 * their Gson names. The time getters replace a missing value with a default and shorten a value
 * that has more than two parts. They store the result back, so later reads return the same string.
 * The Boolean switches stay nullable internally and read as false until they are set.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity
import com.oblenor.lib.utils.StringUtils
import java.util.LinkedList

class DeviceSchedule : BaseEntity() {
    @SerializedName("startTime")
    private var startTime: String? = null

    @SerializedName("endTime")
    private var endTime: String? = null

    /**
     * Gson can set this field to null when the JSON holds null for startDays, despite the non-null
     * type. In that case the getter stores and returns a new empty list.
     */
    @SerializedName("startDays")
    var days = LinkedList<Int>()
        get() {
            if (field == null) {
                field = LinkedList<Int>()
            }
            return field
        }

    @SerializedName("pilotLamp")
    private var pilotLamp: Boolean? = null

    @SerializedName("buzzer")
    private var buzzer: Boolean? = null

    @SerializedName("waterCycle")
    private var waterCycle: Boolean? = null

    /**
     * Empty or missing yields "22:00" and is stored back; a value with more than two
     * colon-separated parts is cut at its last colon, e.g. "22:00:00" keeps its leading
     * part.
     */
    fun getStartTime(): String {
        if (StringUtils.isEmpty(startTime)) {
            startTime = "22:00"
        } else if (startTime!!.split(":").size > 2) {
            // 时间多于两段时截断
            startTime = startTime!!.substring(0, startTime!!.lastIndexOf(":"))
        }
        return startTime!!
    }

    fun setStartTime(startTime: String) {
        this.startTime = startTime
    }

    /**
     * Mirrors getStartTime but defaults to "07:00". For example, "07:30:00" splits into 3 parts,
     * and cutting at the last colon gives "07:30".
     */
    fun getEndTime(): String {
        if (StringUtils.isEmpty(endTime)) {
            endTime = "07:00"
        } else if (endTime!!.split(":").size > 2) {
            // 时间多于两段时截断
            endTime = endTime!!.substring(0, endTime!!.lastIndexOf(":"))
        }
        return endTime!!
    }

    fun setEndTime(endTime: String) {
        this.endTime = endTime
    }

    /**
     * Comparing with true turns a null switch, such as one whose key was absent, into false
     * without unboxing null.
     */
    val isPilotLamp: Boolean
        get() = pilotLamp == true

    fun setPilotLamp(pilotLamp: Boolean) {
        this.pilotLamp = pilotLamp
    }

    val isBuzzer: Boolean
        get() = buzzer == true

    fun setBuzzer(buzzer: Boolean) {
        this.buzzer = buzzer
    }

    val isWaterCycle: Boolean
        get() = waterCycle == true

    fun setWaterCycle(waterCycle: Boolean) {
        this.waterCycle = waterCycle
    }
}
