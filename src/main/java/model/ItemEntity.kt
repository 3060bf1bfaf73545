/*
 * Common base for summary and information rows; the empty constructor leaves the type as TypedItem
 * sets it.
 */
package model

import com.oblenor.common.entity.TypedItem

/**
 * Base of the rows of the device summary and information lists; the adapters pick a row's view by
 * its item type.
 */
open class ItemEntity : TypedItem {
    constructor() : super()

    constructor(itemType: Int) : super(itemType)
}
