/*
 * Backs the ready row of a list, built on RecyclerView.ViewHolder with Bindable; its init looks up
 * the icon image and start text by id.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class DeviceCattaReadyViewHolder(itemView: View, listener: View.OnClickListener) : RecyclerView.ViewHolder(itemView), Bindable {

    init {
        val iconView = itemView.findViewById<ImageView>(R.id.iv_icon)
        val startView = itemView.findViewById<TextView>(R.id.tv_start)
    }
}
