/*
 * Holds the calibration row of a list; its init looks up the subtitle, tip, context, image and
 * confirm button views by id in the inflated item layout, so that layout must define all five ids.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R

class CalibrateViewHolder(itemView: View) : ItemViewHolder(itemView) {

    init {
        val subtitleView = itemView.findViewById<TextView>(R.id.calibration_item_subtitle)
        val tipView = itemView.findViewById<TextView>(R.id.calibration_item_tip)
        val contextView = itemView.findViewById<TextView>(R.id.calibration_item_context)
        val imgView = itemView.findViewById<ImageView>(R.id.calibration_item_img)
        val confirmButton = itemView.findViewById<Button>(R.id.calibration_item_confirm)
    }


}
