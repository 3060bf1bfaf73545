package app.device.listener

import com.oblenor.common.entity.TypedItem

/**
 * Keeps only items whose itemType is not 0.
 */
public object ItemTypeFilter : Function1<TypedItem, Boolean> {
    override fun invoke(p1: TypedItem): Boolean {
        return p1.itemType != 0
    }
}
