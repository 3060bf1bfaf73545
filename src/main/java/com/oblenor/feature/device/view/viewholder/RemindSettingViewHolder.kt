package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R

/**
 * Reminder row: icon, name, remaining-time bar and next time; product is the device model the row
 * was created for, which picks the bar's colours.
 */
class RemindSettingViewHolder(itemView: View, val product: String) : RecyclerView.ViewHolder(itemView) {

    val itemLayout: View = itemView.findViewById(R.id.ll_root)
    val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
    val titleView: TextView = itemView.findViewById(R.id.tv_name)
    val progressView: ProgressBar = itemView.findViewById(R.id.pb_remind)
    val nextTimeView: TextView = itemView.findViewById(R.id.tv_next_time)
}
