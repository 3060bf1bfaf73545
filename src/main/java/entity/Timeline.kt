/*
 * Gson fills items from the items key; the list is mutable so entries can be added or removed
 * after loading.
 */
package entity

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

/**
 * One day of a device's timeline as the server returns it; items is null when the day has none.
 */
class Timeline : BaseEntity() {

    @SerializedName("items")
    var items: MutableList<TimelineItem>? = null
}
