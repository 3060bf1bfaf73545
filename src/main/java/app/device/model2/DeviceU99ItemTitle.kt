/*
 * Wraps a single title string. Equality and hashing rest on that title alone, so two instances
 * with the same text are equal and share its hash code.
 */
package app.device.model2

import com.oblenor.common.entity.BaseEntity

class DeviceU99ItemTitle(val title: String) : BaseEntity() {

    override fun toString(): String {
        return "DeviceU99ItemTitleEntity(title=$title)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceU99ItemTitle) return false

        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }
}
