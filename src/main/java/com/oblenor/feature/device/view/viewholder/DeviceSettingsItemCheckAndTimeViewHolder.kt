/*
 * Holds the views of a setting row that pairs an on/off image with a time period: title, subtitle,
 * checkbox image, start and end times, a repeat label, and the layouts and divider lines around
 * them. It contains no binding code, so whatever uses it decides which parts are shown and what
 * text they carry.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable

class DeviceSettingsItemCheckAndTimeViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), Bindable {
    val title = itemView.findViewById<TextView>(R.id.device_setting_item_checkbox_title)
    val tvStartTime = itemView.findViewById<TextView>(R.id.tv_start_time)
    val subtitle = itemView.findViewById<TextView>(R.id.device_setting_item_checkbox_subtitle)
    val checkbox: ImageView = itemView.findViewById(R.id.device_setting_item_checkbox)
    val startLine = itemView.findViewById<View>(R.id.device_setting_item_start_line)

    val endLine = itemView.findViewById<View>(R.id.device_setting_item_end_line)

    val weekLine = itemView.findViewById<View>(R.id.device_setting_item_week_line)

    val endItemView = itemView.findViewById<View>(R.id.device_setting_item_end_item_view)

    /**
     * startLayout and endLayout are typed as ConstraintLayout, so their ids must refer to
     * ConstraintLayout views; a view of another type there fails with a ClassCastException when
     * the holder is built.
     */
    val startLayout: ConstraintLayout =
        itemView.findViewById(R.id.device_setting_item_start_ly)

    val endLayout: ConstraintLayout =
        itemView.findViewById(R.id.device_setting_item_end_ly)

    val periodLayout =
        itemView.findViewById<ConstraintLayout>(R.id.device_setting_item_period_ly)

    val startTime =
        itemView.findViewById<TextView>(R.id.device_setting_item_start_time)

    val endTime =
        itemView.findViewById<TextView>(R.id.device_setting_item_end_time)

    val endEvery =
        itemView.findViewById<TextView>(R.id.device_setting_item_end_every)
}
