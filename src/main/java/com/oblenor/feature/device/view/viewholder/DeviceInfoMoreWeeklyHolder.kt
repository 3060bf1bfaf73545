/*
 * Holds the views of a weekly summary row: title, week content, value, unit and tips. bind only
 * casts the item to TypedItem and sets none of these views, so they keep whatever the layout gives
 * them.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView

import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.melvilia.R

class DeviceInfoMoreWeeklyHolder(itemView: View) : RenderItemViewHolder (itemView){

    val title: TextView = itemView.findViewById(R.id.tv_title)

    val weekContent: TextView = itemView.findViewById(R.id.tv_week_content)

    val weekValue: TextView = itemView.findViewById(R.id.tv_week_value)
    val unit: TextView = itemView.findViewById(R.id.tv_unit)

    private val tipsTitle: TextView = itemView.findViewById(R.id.tv_tips_title)

    val tipsValue: TextView = itemView.findViewById(R.id.tv_tips_value)

    /**
     * A non-null item that is not a TypedItem makes the cast throw ClassCastException.
     */
    override fun bind(data: Any?) {
        val item: TypedItem? = data as TypedItem?
    }
}
