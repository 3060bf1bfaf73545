package entity

import model.ItemEntity

/**
 * One entry of a device's timeline; the first entry of a list is drawn as its head.
 */
class TimelineItem : ItemEntity() {

    var isFirst: Boolean = false
}
