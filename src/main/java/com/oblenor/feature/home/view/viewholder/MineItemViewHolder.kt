/*
 * Shows one plain text row of the mine list from a TextItem's content.
 */
package com.oblenor.feature.home.view.viewholder

import android.view.View
import android.widget.TextView
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.TextItem
import com.oblenor.feature.home.view.adapter.MineAdapter
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class MineItemViewHolder(itemView: View) : MineAdapter.ItemViewHolder(itemView) {

    private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)

    /**
     * Empty content, or any entity other than a TextItem, leaves the previous text in place, so a
     * recycled row can keep text from an earlier bind.
     */
    override fun render(t: Any?) {
        val entity = t as BaseEntity?
        if (entity is TextItem) {
            if (!StringUtils.isEmpty(entity.content)) {
                tvTitle.text = entity.content
            }
        }
    }

}
