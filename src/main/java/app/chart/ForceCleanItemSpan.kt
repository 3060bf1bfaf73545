/*
 * Link span that tags a tap with the raw string resource id as an Int, not its text, and forwards
 * it to the holder's current click listener; it carries no item data.
 */
package app.chart

import android.view.View
import com.oblenor.feature.device.view.viewholder.DeviceInfoTimeLineItemViewHolder
import com.oblenor.melvilia.R

/**
 * The "clean regardless" link of a chart detail timeline row; the screen reads the string id as
 * the link's type.
 */
class ForceCleanItemSpan(private val holder: DeviceInfoTimeLineItemViewHolder) : TimeLineLinkSpan() {
    override val type: Any
        get() = R.string.device_detail_clean_force
    override val listener: View.OnClickListener?
        get() = holder.clickListener
}
