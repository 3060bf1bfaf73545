/*
 * Exposes the count and total text views of a feeder plan header row, looked up once by id when
 * the holder is created.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R

class DeviceCatfeederPlanHolder(itemView: View) : ItemViewHolder(itemView) {

    val countView: TextView = itemView.findViewById(R.id.tv_count)
    val totalView: TextView = itemView.findViewById(R.id.tv_total)
}
