/*
 * Exposes the title and content text views of a text row, looked up once by id from the item
 * layout.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R

class DeviceCatquanContentHolder(itemView: View) : ItemViewHolder(itemView) {

    val titleView: TextView = itemView.findViewById(R.id.tv_title)
    val contentView: TextView = itemView.findViewById(R.id.tv_content)
}
