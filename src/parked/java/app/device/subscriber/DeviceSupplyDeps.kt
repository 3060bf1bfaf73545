package app.device.subscriber

import app.device.controller.DeviceRepository
import com.oblenor.feature.device.view.activity.DeviceSupplyActivity

/**
 * Groups the supply screen's activity with its repository and has no behaviour of its own.
 */
class DeviceSupplyDeps(
    val view: DeviceSupplyActivity,
    val repository: DeviceRepository
) {

}
