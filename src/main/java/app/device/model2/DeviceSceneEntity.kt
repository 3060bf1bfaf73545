/*
 * Holds a scene name and a count, both mutable, and passes 1 to TypedItem.
 */
package app.device.model2

import com.oblenor.common.entity.TypedItem

class DeviceSceneEntity : TypedItem(1) {
    var count = 0
    var scene = ""
}
