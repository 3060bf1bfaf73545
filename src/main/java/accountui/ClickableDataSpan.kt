/*
 * Makes a text span drawn in blue without underline. When tapped, it tags the tapped view with its
 * view data and agreement URL, then hands the click to the footer holder's shared listener.
 */
package accountui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.agreement.AgreementInfo
import com.oblenor.common.entity.TypedItem
import com.oblenor.feature.account.view.holder.CancelConfirmFooterHolder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

/**
 * 可点击的数据 Span
 *
 * 用于注销确认页面点击文本时的响应
 */
class ClickableDataSpan(
    val viewData: String,
    val data: TypedItem,
    val holder: CancelConfirmFooterHolder
) : ClickableSpan() {

    override fun onClick(widget: View) {
        widget.setTag(R.id.id_view_data, viewData)
        // The cast requires data to be an AgreementInfo; any other TypedItem throws
        // ClassCastException. Both tags are set before delegating so the listener receives a view
        // that already carries them.
        widget.setTag(R.id.id_data, (data as AgreementInfo).agreementUrl)
        holder.onClickListener.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ColorUtils.getColor(R.color.common_blue)
        ds.setUnderlineText(false)
    }
}
