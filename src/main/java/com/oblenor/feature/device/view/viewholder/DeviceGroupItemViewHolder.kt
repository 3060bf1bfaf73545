/*
 * Looks up the title, avatar, value and remove views of one device group row once per holder, so
 * an adapter can set them without repeating findViewById.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class DeviceGroupItemViewHolder(itemView: View) : ItemViewHolder(itemView), Bindable{

    /**
     * Public properties that callers set directly.
     */
    val titleView = itemView.findViewById<TextView>(R.id.tv_title)
    val avatarView = itemView.findViewById<ImageView>(R.id.iv_avatar)
    val valueView = itemView.findViewById<TextView>(R.id.tv_value)
    val removeView = itemView.findViewById<TextView>(R.id.iv_remove)


}
