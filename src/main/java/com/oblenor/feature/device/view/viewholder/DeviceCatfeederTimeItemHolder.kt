/*
 * Renders one settings row of the feeder time list as a title and a value, with the title colour
 * showing selection and a divider under a single chosen row.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.Space
import android.widget.TextView
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.ResourceUtil
import com.oblenor.melvilia.R

class DeviceCatfeederTimeItemHolder(itemView: View) : ItemViewHolder(itemView) {

    val titleView: TextView = itemView.findViewById(R.id.tv_title)
    val infoView: TextView = itemView.findViewById(R.id.tv_info)
    val topSpace: Space = itemView.findViewById(R.id.s_top)
    val bottomSpace: Space = itemView.findViewById(R.id.s_bottom)
    val bottomLine: View = itemView.findViewById(R.id.bottom_line)


    /**
     * Does nothing unless item is a SettingItem, so other entities leave the recycled views
     * showing their previous content.
     */
    fun bind(item: BaseEntity, isSelect: Boolean) {
        if (item is SettingItem) {
            // A selected row uses the level 1 text colour and any other row uses level 2, so both
            // branches must be set on every bind or recycled rows keep a stale colour.
            if (isSelect) {
                titleView.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            } else {
                titleView.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
            }
            titleView.text = item.title
            // The value is converted with toString, so a number such as 20 is shown as "20".
            val info = item.value.toString()
            infoView.text = info
            // the bottom line is only shown under the auto-once weight item
            val show = item.title == ResourceUtil.getString(R.string.device_settings_catfeeder_dispense_auto_once_weight, null)
            bottomLine.visibility = if (show) View.VISIBLE else View.GONE
        }

    }

}
