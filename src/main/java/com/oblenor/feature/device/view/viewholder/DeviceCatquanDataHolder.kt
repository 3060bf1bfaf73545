/*
 * Exposes the time, next time and tips views of a data row, along with their arrows and containing
 * layouts. All of them are looked up by id at construction. The tips text is underlined once in
 * init, so binding code only needs to set its text.
 */
package com.oblenor.feature.device.view.viewholder

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R

class DeviceCatquanDataHolder(itemView: View) : ItemViewHolder(itemView) {

    val timeTitleView: TextView = itemView.findViewById(R.id.tv_time_title)
    val timeView: TextView = itemView.findViewById(R.id.tv_time)
    val nextTimeTitleView: TextView = itemView.findViewById(R.id.tv_next_time_title)
    val nextTimeView: TextView = itemView.findViewById(R.id.tv_next_time)
    val tipsView: TextView = itemView.findViewById(R.id.tv_tips)
    val arrowView: ImageView = itemView.findViewById(R.id.tv_arrow)
    val nextArrowView: ImageView = itemView.findViewById(R.id.tv_next_arrow)
    val timeLayout: LinearLayout = itemView.findViewById(R.id.ll_time)
    val nextTimeLayout: LinearLayout = itemView.findViewById(R.id.ll_next_time)

    init {
        // underline the tips text
        tipsView.paint?.flags = (Paint.UNDERLINE_TEXT_FLAG)
        tipsView.paint?.isAntiAlias = (true)
    }
}
