package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lihang.ShadowLayout
import com.oblenor.lib.utils.StringUtils
import com.oblenor.lib.utils.TimeUtils
import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable
import entity.TimelineItem

/**
 * Timeline entry with date, content, a line image and a shadow container; the two labels are read
 * once per holder.
 */
class DeviceInfoTimeLineItemViewHolder (itemView: View):
    RecyclerView.ViewHolder(itemView), Bindable, render.Bindable {

    val dateView: TextView = itemView.findViewById(R.id.tv_date)

    val contentView: TextView = itemView.findViewById(R.id.tv_content)

    val xLineView: ImageView = itemView.findViewById(R.id.iv_x_line)

    val shadowLayout: ShadowLayout = itemView.findViewById(R.id.sl_shadow)

    /**
     * Set from outside; render registers it on the content of an entry that has a link.
     */
    var clickListener: View.OnClickListener? = null

    val trackLabel: String = StringUtils.getString(R.string.device_detail_track_cat_1, null)

    val cleanLabel: String = StringUtils.getString(R.string.device_detail_clean_force, null)

    /**
     * Info page entry (TimelineItem): its time (ts in seconds) as HH:mm and its text. The row
     * carries the entry; the content carries its link, the cat match while cats can be matched,
     * else the compelled clean when the text offers it.
     */
    override fun bind(data: Any?) {
        if (data !is TimelineItem) {
            return
        }
        itemView.setTag(R.id.id_view_data, data)
        dateView.text = TimeUtils.millis2String(data.ts * 1000L, "HH:mm")
        contentView.text = data.text
        xLineView.visibility = if (data.isFirst) View.INVISIBLE else View.VISIBLE
        contentView.setTag(R.id.id_data, data)
        if ((data.catInfo?.count ?: 0) > 0) {
            contentView.setTag(R.id.id_view_data, R.string.device_detail_track_cat)
            contentView.setOnClickListener(clickListener)
        } else if (!StringUtils.isEmpty(cleanLabel) && data.text.contains(cleanLabel)) {
            contentView.setTag(R.id.id_view_data, R.string.device_detail_clean_force)
            contentView.setOnClickListener(clickListener)
        } else {
            contentView.setTag(R.id.id_view_data, null)
            contentView.setOnClickListener(null)
        }
    }
}
