/*
 * Holds only a title view, exposed as a public field for the caller to fill; there is no bind
 * method.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R

class DeviceU99RelationTitleHolder(itemView:View):ItemViewHolder(itemView) {
    val titleText: TextView = itemView.findViewById(R.id.tv_title)
}
