/*
 * Sets up a position list row holder whose init looks up the name, location, root layout and
 * select views as local values of the init block.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable

class DevicePositionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {
    init {
        val nameTextView = itemView.findViewById<TextView>(R.id.tv_name)
        val locationTextView = itemView.findViewById<TextView>(R.id.tv_location)
        val rootLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_root)
        val selectImageView = itemView.findViewById<ImageView>(R.id.iv_select)
    }
}
