/*
 * Built from the three loaded parts; items starts empty and is filled later with the rows built
 * from them.
 */
package entity

import model.DeviceInfo
import model.ItemEntity

/**
 * What a device info page loads: the device's detail, its timeline and its unread notify count,
 * and the page items built from them.
 */
class DevicePageData(
    val info: DeviceInfo,
    val timeline: Timeline,
    val notifyCount: Int
) {
    var items: List<ItemEntity> = emptyList()
}
