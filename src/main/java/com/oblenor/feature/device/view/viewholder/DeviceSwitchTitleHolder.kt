/*
 * Shows a section header in the device switch list. bindTitle writes the title only for a
 * TitleItem, so any other entity leaves the previous text in place.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.TitleItem
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R

class DeviceSwitchTitleHolder(itemView: View) : ItemViewHolder(itemView) {
    private val titleText: TextView = itemView.findViewById(R.id.tv_title)

    fun bindTitle(item: BaseEntity?) {
        if (item is TitleItem) {
            titleText.text = item.title
        }
    }
}
