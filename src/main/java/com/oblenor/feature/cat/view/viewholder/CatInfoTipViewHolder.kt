/*
 * Shows a single message line in a list row; bind sets it only when the data is a DefaultMessage,
 * and other data leaves the text unchanged.
 */
package com.oblenor.feature.cat.view.viewholder

import android.view.View
import android.widget.TextView
import app.cat.model.DefaultMessage
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.melvilia.R

class CatInfoTipViewHolder(itemView: View) : RenderItemViewHolder(itemView) {

    val tipsText:TextView = itemView.findViewById(R.id.tv_tips)

    override fun bind(data: Any?) {
        if (data is DefaultMessage) {
            val tips = data.message
            tipsText.text = tips
        }
    }

}
