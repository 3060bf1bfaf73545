/*
 * Fills a two-column card from the first two entries of a RecordListEntity: title, status text and
 * description on each side. bind casts its argument and calls bindData. Lists with fewer than two
 * entries, and input that is not a RecordListEntity, leave every view as it was. Entries past the
 * second are ignored. Each column's container stores its entry as a tag under R.id.id_view_data
 * for click handling to read.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.device.model2.RecordListEntity
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

class DeviceInformationSupplyHolder(itemView: View) : RenderItemViewHolder(itemView) {
    val leftTitle: TextView = itemView.findViewById(R.id.tv_left_title)
    val leftValue: TextView = itemView.findViewById(R.id.tv_left_value)
    val leftContent: TextView = itemView.findViewById(R.id.tv_left_content)
    val rightTitle: TextView = itemView.findViewById(R.id.tv_right_title)
    val rightValue: TextView = itemView.findViewById(R.id.tv_right_value)
    val rightContent: TextView = itemView.findViewById(R.id.tv_right_content)


    val llLeft: LinearLayout = itemView.findViewById(R.id.ll_left)
    val llRight: LinearLayout = itemView.findViewById(R.id.ll_right)


    fun bindData(rawModel: TypedItem?) {
        if (rawModel is RecordListEntity) {
            val model: RecordListEntity = rawModel
            // This size check protects both the !! and the indexes 0 and 1 used below. getList()
            // is called again for each access, so the check relies on it returning the same list
            // each time.
            if (model.getList() != null && model.getList()!!.size > 1) {
                // a state above 1 is highlighted in red
                if (model.getList()!![0].supply.getState() > 1) {
                    leftValue.setTextColor(ColorUtils.getColor(R.color.common_red))
                } else {
                    leftValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                }

                // The right column applies the same state rule to the second entry on its own, so
                // the two sides can differ in colour.
                if (model.getList()!![1].supply.getState() > 1) {
                    rightValue.setTextColor(ColorUtils.getColor(R.color.common_red))
                } else {
                    rightValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                }

                leftTitle.setText(model.getList()!![0].supply.getTitle())
                leftValue.setText(model.getList()!![0].supply.getStateDesc())
                leftContent.setText(model.getList()!![0].supply.getDesc())
                rightTitle.setText(model.getList()!![1].supply.getTitle())
                rightValue.setText(model.getList()!![1].supply.getStateDesc())
                rightContent.setText(model.getList()!![1].supply.getDesc())
                // Each tag is the whole list entry, not a route or an id.
                llLeft.setTag(R.id.id_view_data, model.getList()!![0])
                llRight.setTag(R.id.id_view_data, model.getList()!![1])
            }
        }
    }

    /**
     * The cast throws for a non-null value that is not a TypedItem. A null reaches bindData and
     * changes nothing.
     */
    override fun bind(data: Any?) {
        this.bindData(data as TypedItem?)
    }
}
