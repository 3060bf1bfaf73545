/*
 * Caches the label, content and arrow views of the half and one weight rows, and starts all six
 * hidden.
 */
package com.oblenor.feature.cat.view.viewholder

import com.oblenor.common.widget.recyclerview.Bindable
import android.view.View
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R

class CatWeightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {

    val halfWeightLabel: TextView = itemView.findViewById(R.id.tv_half_weight)
    val halfWeightContent: TextView = itemView.findViewById(R.id.tv_half_weight_content)
    val halfWeightArrow: View = itemView.findViewById(R.id.tv_half_weight_arrow)

    val oneWeightLabel: TextView = itemView.findViewById(R.id.tv_one_weight)
    val oneWeightContent: TextView = itemView.findViewById(R.id.tv_one_weight_content)
    val oneWeightArrow: View = itemView.findViewById(R.id.tv_one_weight_arrow)

    init {
        // isInvisible sets INVISIBLE rather than GONE, so the hidden views keep their space and
        // showing them later does not shift the layout.
        halfWeightLabel.isInvisible = true
        halfWeightContent.isInvisible = true
        halfWeightArrow.isInvisible = true

        oneWeightLabel.isInvisible = true
        oneWeightContent.isInvisible = true
        oneWeightArrow.isInvisible = true
    }
}
