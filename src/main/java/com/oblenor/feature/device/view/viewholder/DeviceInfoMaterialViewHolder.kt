/*
 * Holds the views of a device info material row. Its icon, title, content and residue views are
 * looked up in init, and of these only the arrow view is kept, as a public field.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable

class DeviceInfoMaterialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {
    val arrowView: View

    init {
        val iconView = itemView.findViewById<ImageView>(R.id.iv_icon)
        val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        val contentView = itemView.findViewById<TextView>(R.id.tv_content)
        val residueView = itemView.findViewById<TextView>(R.id.tv_residue)
        this.arrowView = itemView.findViewById<View>(R.id.v_arrow)
    }
}
