/*
 * Caches the match-title TextView of one RecyclerView row, looked up once when the holder is
 * created.
 */
package com.oblenor.feature.cat.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R

class CatMatchTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val matchTitle = itemView.findViewById<TextView>(R.id.cat_item_match_title)
}
