/*
 * Exposes the time, name and info text views of a single feeder plan row, each looked up by id
 * from the inflated item layout.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R

class DeviceCatfeederPlanItemHolder(itemView: View) : ItemViewHolder(itemView) {

    val timeView: TextView = itemView.findViewById(R.id.tv_plan_time)
    val nameView: TextView = itemView.findViewById(R.id.tv_plan_name)
    val infoView: TextView = itemView.findViewById(R.id.tv_plan_info)
}
