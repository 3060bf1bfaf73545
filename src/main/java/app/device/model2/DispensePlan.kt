/*
 * A feeding-plan item that Gson fills. formattedTime renders hour and minute as zero-padded text,
 * and toString lists every constructor field.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.TypedItem

data class DispensePlan(
    @SerializedName("name")
    var name: String,  // 名称

    @SerializedName("weight")
    var weight: Int = 0,    // 分量

    @SerializedName("hour")
    var hour: Int = 0,  // 时

    @SerializedName("minute")
    var minute: Int = 0,    // 分

    @SerializedName("currentEnabled")
    var currentEnabled: Int = 1,    // 当前开启状态

    @SerializedName("id")
    var id: Int = 1,   // 计划编号

    @SerializedName("time")
    var time: CatfeederDispenseTime? = null,

    @SerializedName("enabled")
    var enabled: Int? = 1,  // 计划开启状态

    @SerializedName("passed") var passed: Boolean = false // 当前时间是否已经过计划时间
) : TypedItem(4) {
    /**
     * Pads a one-digit value with a leading zero. For example, hour 7 and minute 5 give "07:05",
     * while hour 12 and minute 30 give "12:30".
     */
    val formattedTime: String
        get() = (if (hour.toString().length == 1) "0$hour" else "$hour") + ":" + if (minute.toString().length == 1) "0$minute" else "$minute"

    override fun toString(): String {
        return "CatfeederDispenseNewPlanEntity(name=$name, weight=$weight, hour=$hour, minute=$minute, currentEnabled=$currentEnabled, id=$id, time=$time, enabled=$enabled, passed=$passed)"
    }
}
