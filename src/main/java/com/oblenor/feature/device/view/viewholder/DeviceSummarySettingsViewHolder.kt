/*
 * Renders a schedule list as one horizontal row of equal-width setting cells inside a larger list
 * item. bind acts only on a ScheduleListEntity. render keeps one DeviceInfoSettingViewHolder per
 * entry in viewHolders, in the same order as the children of settingsLayout, and rebuilds both
 * only when the entry count changes. Each pass then writes each entry into its cell's tags, title
 * and check box, so a tap hands clickListener that entry.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.device.model2.CheckableItemEntity
import app.device.model2.ScheduleListEntity
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import java.util.LinkedList

class DeviceSummarySettingsViewHolder(itemView: View) : RenderItemViewHolder(itemView) {
    private val settingsLayout =
        itemView.findViewById<LinearLayout>(R.id.ll_setting)
    private val viewHolders: MutableList<RecyclerView.ViewHolder> = LinkedList()

    /** Gets the taps on the setting items; they carry their data in the id_view_data tag. */
    var clickListener: View.OnClickListener? = null

    override fun bind(entity: Any?) {
        val data = entity as TypedItem?
        LogUtil.d("render:{}", data)

        if (data is ScheduleListEntity) {
            render(data)
        }
    }

    private fun render(scheduleList: ScheduleListEntity) {
        // Cells are rebuilt only when the count differs. Going from 3 entries to 3 reuses the
        // cells and rebinds them; going from 3 to 4 drops all cells and inflates 4 new ones.
        // clickListener is read only during this rebuild, so it has to be set before the first
        // bind or before a count change.
        if (viewHolders.size != scheduleList.list.size) {
            settingsLayout.removeAllViews()
            viewHolders.clear()
            for (item in scheduleList.list) {
                val view = LayoutInflater.from(itemView.context).inflate(
                    R.layout.device_view_setting_item,
                    itemView as ViewGroup,
                    false
                )
                val viewHolder = DeviceInfoSettingViewHolder(view)
                // Taps go to clickListener; without one the child items do not react on their own.
                viewHolder.itemView.setOnClickListener(clickListener)
                viewHolder.itemView.setOnLongClickListener(null)

                // A width of 0 with weight 1 splits the row evenly, so with 4 entries each cell
                // gets a quarter of the width.
                val params = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1f
                )
                settingsLayout.addView(viewHolder.itemView, params)

                viewHolders.add(viewHolder)
            }
        }

        for (i in viewHolders.indices) {
            val viewHolder = viewHolders[i] as DeviceInfoSettingViewHolder
            if (i < scheduleList.list.size) {
                val data = scheduleList.list[i]
                if (viewHolder.itemView.visibility != View.VISIBLE) viewHolder.itemView.visibility =
                    View.VISIBLE
                viewHolder.itemView.setTag(R.id.id_view_data, data)

                LogUtil.d("render:{}", data)
                viewHolder.itemView.setTag(R.id.id_data, data)

                // Entries that are not CheckableItemEntity keep whatever title and check box state
                // the cell showed before.
                if (data is CheckableItemEntity) {
                    viewHolder.title.setText(data.text)
                    viewHolder.checkBox.setBackgroundResource(data.getIcon())
                    viewHolder.checkBox.isChecked = (data as CheckableItemEntity).checked
                }
            } else {
                viewHolders[i].itemView.visibility = View.INVISIBLE
            }
        }
    }

}
