/*
 * Link span for a message row. The type is looked up again on every tap. The holder's listener is
 * read at tap time, so a listener set after the span was built still gets the tap.
 */
package app.chart

import android.view.View
import app.device.model2.ChatMessageItem
import com.oblenor.feature.device.view.viewholder.DeviceInformationTimeLineViewHolder
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * The matched cat's name in a timeline row, in bold; a tap opens the cat match for the row's
 * item, to change the cat.
 */
class EntityTimeLineSpan(
    private val entity: ChatMessageItem,
    private val holder: DeviceInformationTimeLineViewHolder,
) : TimeLineLinkSpan(bold = true) {
    override val type: Any
        get() = StringUtils.getString(R.string.device_detail_track_cat_1, null)
    override val data: Any?
        get() = entity
    override val listener: View.OnClickListener?
        get() = holder.clickListener
}
