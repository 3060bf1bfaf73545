/*
 * Title item of type 1 naming a device model, with a record flag that has no public setter.
 */
package app.device.model2

import com.oblenor.common.entity.TitleItem

class DeviceModelInfo(val model: String) : TitleItem(1) {
    var hasCatRecord: Boolean = false
        private set

}
