/*
 * Holds the divider line, title and root layout of a model header row in the device scan list; it
 * binds nothing itself.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R

class DeviceScanModelHolder(itemView: View) : ItemViewHolder(itemView) {
    val line: View = itemView.findViewById(R.id.v_line)
    val title: TextView = itemView.findViewById(R.id.t_title)
    val root: ConstraintLayout = itemView.findViewById(R.id.cl_root)
}
