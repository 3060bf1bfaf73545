/*
 * One daily statistic as read by Gson: a named value with its unit, a difference, whether previous
 * data exists, and a description. Equality compares all six fields and hashing mixes the same six,
 * so equal items always hash equal.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

class DeviceMoreDailyItem(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("value")
    val value: Int = 0,
    @SerializedName("unit")
    val unit: String = "",
    @SerializedName("diff")
    val diff: Int = 0,
    @SerializedName("hasPrevData")
    val hasPrevData: Boolean = false,
    @SerializedName("desc")
    val desc: String = ""
) : BaseEntity() {

    /**
     * Starts from the name's hash h and folds in each later field with factor 31. For example,
     * value 5 gives 31*h+5 before the unit's hash is added.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value
        result = 31 * result + unit.hashCode()
        result = 31 * result + diff
        // The flag counts as 1 or 0, so items that differ only in hasPrevData get different
        // hashes.
        result = 31 * result + (if (hasPrevData) 1 else 0)
        result = 31 * result + desc.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceMoreDailyItem) return false

        if (name != other.name) return false
        if (value != other.value) return false
        if (unit != other.unit) return false
        if (diff != other.diff) return false
        if (hasPrevData != other.hasPrevData) return false
        if (desc != other.desc) return false

        return true
    }

    override fun toString(): String {
        return "DeviceMoreDailyItemsEntity(" +
                "name=$name, " +
                "value=$value, " +
                "unit=$unit, " +
                "diff=$diff, " +
                "hasPrevData=$hasPrevData, " +
                "desc=$desc" +
                ")"
    }

}
