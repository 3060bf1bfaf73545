/*
 * Row for a group Wi-Fi scan with a title and a spinning progress icon; both views are public.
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

class DeviceWifiGroupScanViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), Bindable {
    val titleText = itemView.findViewById<TextView>(R.id.tv_title)
    val progressImage = itemView.findViewById<ImageView>(R.id.iv_progress)

    val rotateAnimation: Animation = AnimationUtils.loadAnimation(
        itemView.context,
        R.anim.view_rotate
    ).apply {
        interpolator = LinearInterpolator()
        // Starts in the initializer, so the icon spins from construction on; no code in this class
        // stops or restarts it.
        progressImage.startAnimation(this)
    }

}
