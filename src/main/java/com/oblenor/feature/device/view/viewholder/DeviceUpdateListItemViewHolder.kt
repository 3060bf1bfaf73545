/*
 * Caches the version, time, name and icon views of an update list row as public fields. It binds
 * nothing itself, so whoever holds it must fill them.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.CustomImageView
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class DeviceUpdateListItemViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), Bindable {
    val versionText: TextView = itemView.findViewById(R.id.tv_version)
    val timeText: TextView = itemView.findViewById(R.id.tv_time)
    val nameText: TextView = itemView.findViewById(R.id.tv_name)
    val iconImage: CustomImageView = itemView.findViewById(R.id.iv_icon)

}
