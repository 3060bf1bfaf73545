/*
 * Bundles a device with three metric tiles and an optional warning card.
 */
package app.device.model2

import app.device.model.Device
import com.oblenor.common.entity.TypedItem

class DeviceDashboard(
    val device: Device,
    val centerItem: DeviceMetricItem,
    val leftItem: DeviceMetricItem,
    val rightItem: DeviceMetricItem
) : TypedItem() {

    /**
     * Starts null and has no public setter.
     */
    var warn:EntranceCardEntity?= null
        private set
}
