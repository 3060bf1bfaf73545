package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.text.JustifyTextView
import com.oblenor.melvilia.R

/**
 * Upgrade row; the adapter sets name, versions, button and progress through the public fields.
 */
class DeviceUpgradeItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object{
        /**
         * Zero as the default upgrade state.
         */
        const val DEFAULT_STATE=0
    }

    val avatarImage = itemView.findViewById<ImageView>(R.id.iv_avatar)
    val nameText = itemView.findViewById<TextView>(R.id.tv_name)
    val currentVersionText = itemView.findViewById<TextView>(R.id.tv_version_cur)
    val latestVersionText = itemView.findViewById<TextView>(R.id.tv_version_latest)
    val upgradeButton = itemView.findViewById<TextView>(R.id.btn_upgrade)

    val upgradeProgress = itemView.findViewById<ProgressBar>(R.id.pb_upgrade)
    val updateContentText = itemView.findViewById<JustifyTextView>(R.id.tv_update_content)

}
