/*
 * Mutable heater view state of type 2. It holds online and switch flags, temperature text starting
 * at "0", work status, display flags, an optional status image and a bound flag.
 */
package app.device.model2

import com.oblenor.common.entity.DeviceVersionItem
import com.oblenor.common.entity.TypedFile

class HeaterDeviceState : DeviceVersionItem(2) {

    var isOnline: Boolean = false

    var heaterSwitchOn: Boolean = false

    var currentTemperature: String = "0"

    var workStatusText: String = ""

    var stopWork: Boolean = false

    var showStatus: Boolean = false

    var statusImage: TypedFile? = null
    var bound: Boolean = false
}
