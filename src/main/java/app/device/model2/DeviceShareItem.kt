/*
 * A phone entry in a share list with a delete flag. countryCode and edit are declared in the body,
 * so equals, hashCode and copy ignore them.
 */
package app.device.model2

import com.oblenor.common.entity.TypedItem

data class DeviceShareItem(var phone: String, var showDelete: Boolean) : TypedItem() {

    var countryCode: String = "86"

    var edit: Boolean = false

    override fun toString(): String {
        return "DeviceShareItemEntity(phone=$phone, showDelete=$showDelete)"
    }
}
