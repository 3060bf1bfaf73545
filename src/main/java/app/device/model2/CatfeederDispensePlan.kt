/*
 * Holds one scheduled cat feeder dispense, read by Gson through the serialized names and shown as
 * a list item of type 4. The hour and minute fields drive the padded clock text. The private
 * nested time is used only in equality, hashing and the debug string.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.TypedItem

class CatfeederDispensePlan(
    @SerializedName("name")
    var name: String,
    @SerializedName("weight")
    var weight: Int = 0,
    @SerializedName("hour")
    var hour: Int = 0,
    @SerializedName("minute")
    var minute: Int = 0,
    @SerializedName("time")
    private var time: CatfeederDispenseTime? = null
) : TypedItem(4) {

    /**
     * Pads each part by checking the length of its decimal text, so hour 7 and minute 5 give
     * "07:05". A one-character test means -5 stays "-5".
     */
    fun formattedTime(): String {
        val h = if (hour.toString().length == 1) {
            "0$hour"
        } else {
            "$hour"
        }
        val m = if (minute.toString().length == 1) {
            "0$minute"
        } else {
            "$minute"
        }
        return "${h}:${m}"
    }

    /**
     * Compares all five fields, including the nested time, and hashCode mixes the same five so
     * equal plans hash equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatfeederDispensePlan) return false

        if (name != other.name) return false
        if (weight != other.weight) return false
        if (hour != other.hour) return false
        if (minute != other.minute) return false
        if (time != other.time) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + weight
        result = 31 * result + hour
        result = 31 * result + minute
        result = 31 * result + (time?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CatfeederDispensePlanEntity(" +
                "name=$name, " +
                "weight=$weight, " +
                "hour=$hour, minute=$minute, time=$time" +
                ")"
    }
}
