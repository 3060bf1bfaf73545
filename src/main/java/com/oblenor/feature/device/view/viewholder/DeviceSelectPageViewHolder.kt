/*
 * Holds the icon, label, checkbox and selection image of a device selection page item. The views
 * are looked up once at creation, and no binding code of its own is shown.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable

class DeviceSelectPageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), Bindable {
    val icon = itemView.findViewById<ImageView>(R.id.iv_icon)
    val cattaText = itemView.findViewById<TextView>(R.id.tv_catta)
    val checkBox = itemView.findViewById<CheckBox>(R.id.cb_select)
    val selectIcon = itemView.findViewById<ImageView>(R.id.iv_select)

}
