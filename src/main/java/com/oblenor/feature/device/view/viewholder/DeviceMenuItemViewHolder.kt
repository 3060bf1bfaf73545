package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable

/**
 * Only caches the menu row's views. Binding is done outside this holder.
 */
class DeviceMenuItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {
    val rootView: View
    val nameView: TextView
    val allowCheckBox: CheckBox
    val selectView: ImageView
    val badgeView: ImageView

    init {
        rootView = itemView.findViewById(R.id.cl_root)
        nameView = itemView.findViewById(R.id.tv_name)
        allowCheckBox = itemView.findViewById(R.id.cb_allow)
        selectView = itemView.findViewById(R.id.iv_select)
        badgeView = itemView.findViewById(R.id.iv_badge)
    }
}
