/*
 * Wraps supply update info as a list item, with an arrow flag that has no public setter.
 */
package app.device.model2

import app.device.model.UpdateInfo
import com.oblenor.common.entity.TypedItem

class DeviceSupply(
    val supply: UpdateInfo
) : TypedItem() {
    var hasArrow: Boolean = false
        private set
}
