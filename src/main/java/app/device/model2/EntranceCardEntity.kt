/*
 * Describes a card with a title, a background resource and a router URI.
 */
package app.device.model2

import com.oblenor.common.entity.TypedItem
import com.oblenor.lib.utils.ColorUtils

class EntranceCardEntity(
    val title: String,
    val bgResId: Int,
    colorRes: Int,
    private val routerUri: String
) : TypedItem() {
    /**
     * Converted once at construction through ColorUtils.toColor; colorRes itself is not kept.
     */
    val color = ColorUtils.toColor(colorRes)
}
