/*
 * Exposes the value, unit, filter image and DeviceParticleView of a filter header row. All four
 * are found by id at construction, so the layout must contain each id.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.widget.DeviceParticleView
import com.oblenor.melvilia.R

class DeviceCatquanFilterHeaderHolder(itemView: View) : ItemViewHolder(itemView) {

    val valueView: TextView = itemView.findViewById(R.id.tv_value)
    val unitView: TextView = itemView.findViewById(R.id.tv_unit)
    val filterView: ImageView = itemView.findViewById(R.id.iv_filter)
    val particleView: DeviceParticleView = itemView.findViewById(R.id.particle_view)
}
