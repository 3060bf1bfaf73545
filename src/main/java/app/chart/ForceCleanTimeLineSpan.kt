/*
 * The same link as ForceCleanItemSpan, but the type is the resolved string text instead of its id,
 * so this row's listener receives text where the item row's receives an id.
 */
package app.chart

import android.view.View
import com.oblenor.feature.device.view.viewholder.DeviceInformationTimeLineViewHolder
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * The "clean regardless" link of a device timeline row.
 */
class ForceCleanTimeLineSpan(private val holder: DeviceInformationTimeLineViewHolder) : TimeLineLinkSpan() {
    override val type: Any
        get() = StringUtils.getString(R.string.device_detail_clean_force, null)
    override val listener: View.OnClickListener?
        get() = holder.clickListener
}
