/*
 * Exposes the value text view of a box header row, looked up by id when the holder is built.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R

class DeviceCatquanBoxHeaderHolder(itemView: View) : ItemViewHolder(itemView) {

    val valueView: TextView = itemView.findViewById(R.id.tv_value)
}
