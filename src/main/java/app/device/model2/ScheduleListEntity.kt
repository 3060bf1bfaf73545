/*
 * Wraps a list of CheckableItemEntity as one typed list item. list holds the very instance passed
 * in, not a copy.
 */
package app.device.model2

import com.oblenor.common.entity.TypedItem

class ScheduleListEntity(l: MutableList<CheckableItemEntity>) : TypedItem() {
    val list: MutableList<CheckableItemEntity> = l
}
