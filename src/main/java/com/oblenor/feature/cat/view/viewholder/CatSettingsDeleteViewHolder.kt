/*
 * Caches the delete button, a TextView, of a settings row, so callers reach it on each bind
 * without repeating findViewById.
 */
package com.oblenor.feature.cat.view.viewholder

import com.oblenor.common.widget.recyclerview.Bindable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R

class CatSettingsDeleteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {

    val deleteButton = itemView.findViewById<TextView>(R.id.btn_delete)
}
