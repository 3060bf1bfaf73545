/*
 * Wraps a breed-list header row as a Bindable RecyclerView holder; construction only looks up the
 * tv_title TextView inside the inflated row.
 */
package com.oblenor.feature.cat.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class CatBreedHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {

    init {
        val titleView = itemView.findViewById<TextView>(R.id.tv_title)
    }
}
