/*
 * Predicate that keeps only items whose itemType is not 0.
 */
package app.device.listener

import com.oblenor.common.entity.TypedItem

public object ItemTypeFilter : Function1<TypedItem, Boolean> {
    override fun invoke(item: TypedItem): Boolean {
        return item.itemType != 0
    }
}
