/*
 * Binds a dialog content entry as an optional title over one styled body text. bind() builds the
 * body from the content, plus the tips after a blank line when tips are present. It then puts
 * spans on the body: 14dp default typeface for both parts, primary text color on the content and
 * secondary text color on the tips. The body view scrolls on its own, so long text stays inside
 * the item.
 */
package com.oblenor.feature.device.view.viewholder

import android.text.SpannableString
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.TextView
import app.device.model2.DialogContentEntity
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceExplainContentViewHolder(itemView: View) : RenderItemViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.tv_content_title)
    val contentView: TextView = itemView.findViewById(R.id.tv_content_content)

    init {
        // Lets the content TextView scroll its own text when the text is taller than the view.
        contentView.movementMethod = ScrollingMovementMethod.getInstance()
    }

    override fun bind(data: Any?) {
        // A null passes this cast and the type check returns. A non-null value that is not a
        // TypedItem throws here.
        val typedItem = data as TypedItem?
        if (typedItem !is DialogContentEntity) return
        val title = typedItem.title
        // An empty title removes the title view (GONE), so the body moves up into its space.
        if (StringUtils.isEmpty(title)) {
            titleView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
            titleView.text = title
        }
        val content = typedItem.content
        val tips = typedItem.tips
        // With tips, the text is content + "\n\n" + tips. For content "Abc" and tips "Xy", the
        // text is "Abc\n\nXy", which is 8 characters.
        val contentText = if (StringUtils.isEmpty(tips)) {
            content
        } else {
            "${content}\n\n$tips"
        }
        val spannableString = SpannableString(contentText)
        // The text always starts with the content, so this index is 0, and the content spans cover
        // 0 to content.length.
        val contentStartIndex = contentText.indexOf(content)
        spannableString.setSpan(
            TypefaceSpan("default"),
            contentStartIndex,
            contentStartIndex + content.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(14, true),
            contentStartIndex,
            contentStartIndex + content.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(ColorUtils.getColor(R.color.common_text_level_1)),
            contentStartIndex,
            content.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (!StringUtils.isEmpty(tips)) {
            // In the example above, tips start at 5, so the tips spans cover 5 to 7.
            val tipsStartIndex = contentText.indexOf(tips)
            spannableString.setSpan(
                TypefaceSpan("default"),
                tipsStartIndex,
                tipsStartIndex + tips.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                AbsoluteSizeSpan(14, true),
                tipsStartIndex,
                tipsStartIndex + tips.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(ColorUtils.getColor(R.color.common_text_level_2)),
                tipsStartIndex,
                tipsStartIndex + tips.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        contentView.text = spannableString
    }
}
