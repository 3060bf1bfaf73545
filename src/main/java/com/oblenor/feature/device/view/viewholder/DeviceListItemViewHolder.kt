/*
 * Prepares a device list row holder. Its init looks up the icon, title, group, state, history and
 * warning views. It also builds two colour filters, one from an identity ColorMatrix and one from
 * a matrix with saturation 0. All of these values are locals of the init block.
 */
package com.oblenor.feature.device.view.viewholder

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable

class DeviceListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    Bindable {

    init {
        val iconImageView = itemView.findViewById<ImageView>(R.id.iv_icon)
        val titleTextView = itemView.findViewById<TextView>(R.id.tv_title)
        val groupTextView = itemView.findViewById<TextView>(R.id.tv_group)
        val stateImageView = itemView.findViewById<ImageView>(R.id.iv_state)
        val stateLeftTextView = itemView.findViewById<TextView>(R.id.tv_state_left)
        val stateRightTextView = itemView.findViewById<TextView>(R.id.tv_state_right)
        val historyTextView = itemView.findViewById<TextView>(R.id.tv_history)
        val warnTextView = itemView.findViewById<TextView>(R.id.tv_warn)
        val filter = ColorMatrixColorFilter(ColorMatrix())
        val colorMatrix = ColorMatrix()
        // Saturation 0 maps each colour to its grey luminance, so a filter built from this matrix
        // draws content in greyscale; an unmodified ColorMatrix is the identity and leaves colours
        // unchanged.
        colorMatrix.setSaturation(0f)
        ColorMatrixColorFilter(colorMatrix)
    }
}
