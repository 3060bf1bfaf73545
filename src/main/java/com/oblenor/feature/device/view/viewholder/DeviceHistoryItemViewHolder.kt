/*
 * Caches the version, content and divider views of one device history row for an adapter to fill.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.text.JustifyTextView
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class DeviceHistoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {

    val versionView: TextView = itemView.findViewById(R.id.tv_version)

    /**
     * Properties and init blocks run in declaration order, so this block runs after the version
     * lookup and before the content lookup.
     */
    init {
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
    }

    val contentView: JustifyTextView = itemView.findViewById(R.id.tv_content)
    /**
     * Typed as plain View, so only the base View API is available on the divider.
     */
    val lineView: View = itemView.findViewById(R.id.line)

}
