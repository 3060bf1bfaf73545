/*
 * Turns a device card list into a vertical stack of setting rows inside this item's LinearLayout.
 * Every bind removes all children and inflates one row per entry, bound by
 * DeviceExplainItemViewHolder. A 1dp line goes between rows but not after the last one. Every row
 * gets the listener held in itemClickListener at bind time.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.device.model2.DeviceCardList
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R

class DeviceExplainItemsViewHolder(itemView: View) : RenderItemViewHolder(itemView) {
    /**
     * Read only during bind(). Set it before binding, because changing it later does not reach
     * rows that already exist.
     */
    var itemClickListener: View.OnClickListener? = null

    override fun bind(data: Any?) {
        val typedItem = data as TypedItem?
        if (typedItem !is DeviceCardList) return
        // Only a LinearLayout root is filled in. Any other root leaves the item unchanged.
        if (itemView !is LinearLayout) return
        val container = itemView as LinearLayout
        // Rows are rebuilt on every bind and never reused, so the child count always matches the
        // current list.
        container.removeAllViews()
        for (index in 0 until typedItem.list.size) {
            var holder: DeviceExplainItemViewHolder
            run {
                val view = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.device_view_explain_item, container, false)
                holder = DeviceExplainItemViewHolder(view)
                // Each row is added with 55dp MATCH_PARENT params before it is bound, so the later
                // bindItem() finds layout params and can raise the height to 72dp.
                container.addView(
                    holder.itemView,
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dpToPx(55.0f)
                    )
                )
            }
            // The last entry gets no divider. Three entries give five children: row, line, row,
            // line, row.
            if (index < typedItem.list.size - 1) {
                val lineView = View(itemView.context)
                lineView.setBackgroundResource(R.color.common_line)
                container.addView(
                    lineView,
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(1.0f))
                )
            }
            // A null listener clears the row's click listener.
            val clickListener = itemClickListener
            holder.itemView.setOnClickListener(clickListener)
            // A non-TypedItem entry throws in this cast. A TypedItem that is not a
            // DeviceSettingItem leaves the row as it was inflated.
            holder.bindItem(typedItem.list[index] as TypedItem?)
        }
    }
}
