/*
 * View holder for a settings row that caches its avatar image, title and value views once at
 * construction and exposes them as public fields for an adapter to fill; it declares Bindable
 * without adding any member here.
 */
package com.oblenor.feature.account.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.recyclerview.Bindable
import com.oblenor.melvilia.R

/**
 * AccountModule
 * 设置viewholder
 */
class PersonSettingsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {
    val avatarView: ImageView
    val titleView: TextView
    val valueView: TextView

    init {
        avatarView = itemView.findViewById(R.id.iv_avatar)
        titleView = itemView.findViewById(R.id.tv_title)
        valueView = itemView.findViewById(R.id.tv_value)
    }
}
