package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lihang.ShadowLayout
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable

/**
 * Timeline entry with date, content, a line image and a shadow container; the two labels are read
 * once per holder.
 */
class DeviceInfoTimeLineItemViewHolder (itemView: View):
    RecyclerView.ViewHolder(itemView), Bindable {

    val dateView: TextView = itemView.findViewById(R.id.tv_date)

    val contentView: TextView = itemView.findViewById(R.id.tv_content)

    val xLineView: ImageView = itemView.findViewById(R.id.iv_x_line)

    val shadowLayout: ShadowLayout = itemView.findViewById(R.id.sl_shadow)

    /**
     * Set from outside; nothing in this holder registers it on a view.
     */
    var clickListener: View.OnClickListener? = null

    val trackLabel: String = StringUtils.getString(R.string.device_detail_track_cat_1, null)

    val cleanLabel: String = StringUtils.getString(R.string.device_detail_clean_force, null)

}
