/*
 * Caches a track row's time and content TextViews; both are declared non-null, so a layout missing
 * either id fails at holder construction.
 */
package com.oblenor.feature.cat.view.viewholder

import com.oblenor.common.widget.recyclerview.Bindable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R

class CatTrackContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {

    val time: TextView = itemView.findViewById(R.id.tv_time)
    val content: TextView = itemView.findViewById(R.id.tv_content)
}
