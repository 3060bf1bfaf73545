/*
 * Holds one ruler tick row, looking up the tick line and its label once so the adapter can bind
 * them directly.
 */
package com.oblenor.feature.cat.view.widget

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.widget.DividingRuleAdapter
import com.oblenor.melvilia.R

class DividingViewHolder(adapter: DividingRuleAdapter?, view: View) :
	RecyclerView.ViewHolder(view) {

	@JvmField
	val lineView: View
	@JvmField
	val explainTv: TextView

	init {
		val relativeLayout: RelativeLayout = itemView.findViewById(R.id.item_dividing_ly)
		// Each id must exist in the item layout, or assigning it to the non-null property fails
		// here.
		lineView = itemView.findViewById(R.id.item_dividing_line)
		explainTv = itemView.findViewById(R.id.item_dividing_tv)
	}
}
