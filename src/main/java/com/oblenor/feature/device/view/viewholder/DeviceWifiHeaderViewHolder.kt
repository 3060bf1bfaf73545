/*
 * Header of a Wi-Fi list with a loading icon and a content text, both private; its only behavior
 * is the icon's rotation.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class DeviceWifiHeaderViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), Bindable {
    private val loadingImage = itemView.findViewById<ImageView>(R.id.iv_loading)
    private val contentText = itemView.findViewById<TextView>(R.id.tv_content)

    private val rotateAnimation: Animation = AnimationUtils.loadAnimation(
        itemView.context,
        R.anim.view_rotate
    ).apply {
        // LinearInterpolator gives a constant rotation speed, with no easing in or out.
        interpolator = LinearInterpolator()
        // Started once when the holder is built, not on bind.
        loadingImage.startAnimation(this)
    }
}
