/*
 * Link span that pairs the resolved track-cat text as type with the row's item as data. The tap
 * handler is the holder's click listener, read again each time the property is accessed.
 */
package app.chart

import android.view.View
import app.device.model2.ChatMessageItem
import com.oblenor.feature.device.view.viewholder.DeviceInformationTimeLineViewHolder
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * The "tracking cat" link of a timeline row whose cat is not known yet; a tap opens the cat match
 * for the row's item.
 */
class CatTimeLineSpan(
    private val holder: DeviceInformationTimeLineViewHolder,
    private val entity: ChatMessageItem,
) : TimeLineLinkSpan() {
    override val type: Any
        get() = StringUtils.getString(R.string.device_detail_track_cat_1, null)
    override val data: Any?
        get() = entity
    override val listener: View.OnClickListener?
        get() = holder.clickListener
}
