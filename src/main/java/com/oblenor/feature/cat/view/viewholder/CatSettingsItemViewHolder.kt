/*
 * Caches a settings row's avatar image plus its title and value texts; they are looked up once at
 * construction, so each rebind of a recycled holder reuses these views.
 */
package com.oblenor.feature.cat.view.viewholder

import com.oblenor.common.widget.recyclerview.Bindable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R

class CatSettingsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {
    val avatar = itemView.findViewById<ImageView>(R.id.iv_avatar)
    val title = itemView.findViewById<TextView>(R.id.tv_title)
    val value = itemView.findViewById<TextView>(R.id.tv_value)
}
