/*
 * Caches a track date row's date TextView; the non-null type makes a missing id fail at
 * construction.
 */
package com.oblenor.feature.cat.view.viewholder

import com.oblenor.common.widget.recyclerview.Bindable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R

class CatTrackDateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {

    val date: TextView = itemView.findViewById(R.id.tv_date)
}
