/*
 * Wraps a row holding a single ImageView, found once by id at construction and set by callers.
 */
package com.oblenor.feature.cat.view.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R

class CatMatchSwitchItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val switchView = itemView.findViewById<ImageView>(R.id.cat_match_switch)
}
