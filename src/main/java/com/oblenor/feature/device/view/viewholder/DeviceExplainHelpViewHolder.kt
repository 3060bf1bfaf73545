/*
 * Shows one help entry as underlined text and stores the entry as a tag on the text, the icon and
 * the whole row. The underline paint is set once at construction.
 */
package com.oblenor.feature.device.view.viewholder

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import app.device.model2.TextWithCode
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.melvilia.R

class DeviceExplainHelpViewHolder(itemView: View) : RenderItemViewHolder(itemView) {
    val helpText: TextView = itemView.findViewById(R.id.tv_help)
    val helpIcon: View = itemView.findViewById(R.id.iv_help)

    init {
        // Assigning flags replaces every paint flag, anti-alias included, so anti-aliasing has to
        // be turned back on after it.
        helpText.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        helpText.paint?.isAntiAlias = true
    }

    override fun bind(data: Any?) {
        val typedItem = data as TypedItem?
        if (typedItem !is TextWithCode) return
        // All three views carry the item under the same key, so code holding any one of them can
        // get the item back with getTag(R.id.id_view_data).
        helpText.setTag(R.id.id_view_data, typedItem)
        helpIcon.setTag(R.id.id_view_data, typedItem)
        itemView.setTag(R.id.id_view_data, typedItem)
        helpText.text = typedItem.text
    }
}
