/*
 * One setting row of type 2 with an icon, texts and a router uri. Icon and content have no public
 * setter.
 */
package app.device.model2

import com.oblenor.common.entity.TypedItem

class DeviceSettingItem : TypedItem(2) {

    var icon: Int = 0
        private set
    var title: String = ""
    var subTitle: String = ""
    var value: String = ""
    var routerUri: String = ""
    var content: String = ""
        private set
}
