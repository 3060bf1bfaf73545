/*
 * Base of the timeline link spans: subclasses supply type, listener and optionally data, and this
 * class does the tagging and the styling.
 */
package app.chart

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

/**
 * Link inside a timeline text: drawn in the highlight colour without underline; a tap tags the
 * text view with what was tapped (R.id.id_view_data) and the row's item (R.id.id_data) and hands
 * it to the row's click listener.
 */
abstract class TimeLineLinkSpan(private val bold: Boolean = false) : ClickableSpan() {

    abstract val type: Any
    open val data: Any? = null
    abstract val listener: View.OnClickListener?

    override fun onClick(widget: View) {
        // The tags are set before the listener runs so it can read them from the view; data is
        // written even when null, which clears an item left by an earlier tap.
        widget.setTag(R.id.id_view_data, type)
        widget.setTag(R.id.id_data, data)
        listener?.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ColorUtils.getColor(R.color.common_btn_yellow_pressed)
        ds.isUnderlineText = false
        ds.isFakeBoldText = bold
    }
}
