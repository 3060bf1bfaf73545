/*
 * Groups device setting items into one list entry of type 2.
 */
package app.device.model2

import com.oblenor.common.entity.TypedItem

class DeviceCardList(
    val list: List<DeviceSettingItem>
) : TypedItem(2)
