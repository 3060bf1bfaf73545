/*
 * Versioned item of type 4 holding a lamp switch value, which starts at 1, and its description
 * text.
 */
package app.device.model2

import com.oblenor.common.entity.DeviceVersionItem

class DeviceUvcLamp : DeviceVersionItem(4) {

    var uvcLampSwitch: Int = 1
    var uvcLampSwitchDesc: String = ""
}
