/*
 * Exposes the time, name, info, check image and root layout views of an editable feeder plan row.
 * The layout must contain every one of these ids, because each field is non-null and is looked up
 * once at construction.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R

class DeviceCatfeederPlanNewItemHolder(itemView: View) : ItemViewHolder(itemView) {

    val timeView: TextView = itemView.findViewById(R.id.tv_plan_time)
    val nameView: TextView = itemView.findViewById(R.id.tv_plan_name)
    val infoView: TextView = itemView.findViewById(R.id.tv_plan_info)
    /**
     * Check mark image for this plan row; the adapter sets it per item.
     */
    val checkView: ImageView = itemView.findViewById(R.id.iv_plan_check)
    val rootLayout: ConstraintLayout = itemView.findViewById(R.id.cl_plan_root)
}
