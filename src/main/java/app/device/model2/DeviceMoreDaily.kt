/*
 * Groups a titled list of daily statistics, read by Gson, into a versioned item of type 0.
 * Equality and hashing use only title and items, so instances with the same content match. The
 * lists compare element by element through DeviceMoreDailyItem.equals, and a null list equals only
 * another null list.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.DeviceVersionItem

class DeviceMoreDaily(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("items")
    val items: List<DeviceMoreDailyItem>? = null
) : DeviceVersionItem(0) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceMoreDaily) return false

        if (title != other.title) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (items?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DeviceMoreDailyEntity(" +
                "title=$title, " +
                "items=$items" +
                ")"
    }
}
