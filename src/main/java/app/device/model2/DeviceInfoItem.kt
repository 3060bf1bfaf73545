/*
 * Wraps a device as a list item and copies its model into the inherited deviceModel on creation.
 */
package app.device.model2

import app.device.model.Device
import com.oblenor.common.entity.DeviceVersionItem

class DeviceInfoItem(
    val device: Device,
    itemType: Int
) : DeviceVersionItem(itemType) {

    init {
        deviceModel = device.model
    }
}
