/*
 * type is fixed at construction; both flags start false and are set by whatever code builds the
 * row.
 */
package entity

import model.ItemEntity

/**
 * Head row of a device's timeline; type is the device type, actionVisible shows its action button.
 */
class HeaderItem(val type: String) : ItemEntity() {

    var actionVisible: Boolean = false

    var enabled: Boolean = false
}
