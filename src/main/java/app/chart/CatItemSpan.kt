/*
 * Unlike CatTimeLineSpan, type returns the resource id as an Int instead of the resolved string,
 * so code comparing types must expect an Int here. The data is the message, and taps go to the
 * holder's listener.
 */
package app.chart

import android.view.View
import app.device.model2.ChatMessageItem
import com.oblenor.feature.device.view.viewholder.DeviceInfoTimeLineItemViewHolder
import com.oblenor.melvilia.R

/**
 * The "tracking cat" link of a chart detail timeline row; the screen reads the string id as the
 * link's type and opens the cat match for the message.
 */
class CatItemSpan(
    private val message: ChatMessageItem,
    private val holder: DeviceInfoTimeLineItemViewHolder,
) : TimeLineLinkSpan() {
    override val type: Any
        get() = R.string.device_detail_track_cat_1
    override val data: Any?
        get() = message
    override val listener: View.OnClickListener?
        get() = holder.clickListener
}
