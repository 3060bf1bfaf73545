/*
 * Backs the confirmation row of a list and is built directly on RecyclerView.ViewHolder with
 * Bindable, not on ItemViewHolder. Its init looks up the placeholder image, confirm text, content
 * text, VideoView and help text by id.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class DeviceCattaAffirmViewHolder(itemView: View, listener: View.OnClickListener) : RecyclerView.ViewHolder(itemView), Bindable {

    init {
        val placeholderView = itemView.findViewById<ImageView>(R.id.placeholder)
        val confirmView = itemView.findViewById<TextView>(R.id.tv_confirm)
        val contentView = itemView.findViewById<TextView>(R.id.tv_content)
        val videoView = itemView.findViewById<VideoView>(R.id.videoView)
        val helpView = itemView.findViewById<TextView>(R.id.tv_help)
    }
}
