/*
 * Mutable status row of type 0 with a numeric state, a title and a state text.
 */
package app.device.model2

import com.oblenor.common.entity.TypedItem

class DeviceStatusState : TypedItem(0) {

    var stateValue: Int = 0
    var title: String = ""
    var state: String = ""
}
