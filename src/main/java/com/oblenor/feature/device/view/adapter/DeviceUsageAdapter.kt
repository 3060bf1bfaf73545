/*
 * Plays bundled usage videos in a list, one row per resource id in images. The first three rows
 * show a VideoView built from an android.resource URI. Later rows hide the video card and show a
 * title block instead. Playback is suspended when a row leaves the window or binds as a non-video
 * row.
 */
package com.oblenor.feature.device.view.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R
import device.wifi.VideoPreparedListener

class DeviceUsageAdapter(
    private val context: Context,
    private val images: List<Int>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return Vp2ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.device_usage_video_item, parent, false)
        )
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as Vp2ViewHolder).run {
            if (position < 3) {
                videoView.setVideoPath(Uri.parse("android.resource://${context.packageName}/${images[position]}").toString())
                videoView.setOnPreparedListener(VideoPreparedListener())
                videoView.start()
                cardView.visibility = View.VISIBLE
                titleLayout.visibility = View.GONE
            } else {
                cardView.visibility = View.GONE
                titleLayout.visibility = View.VISIBLE
                videoView.suspend()
            }
        }
    }
    
    override fun getItemCount(): Int = images.size
    
    /**
     * Detaching releases the player for rows scrolled away. onBindViewHolder starts the video
     * again when a video row is bound.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as Vp2ViewHolder).run {
            videoView.suspend()
        }
    }
    
    class Vp2ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.cv_video)
        val videoView: VideoView = itemView.findViewById(R.id.usage_videoView)
        val titleLayout: ConstraintLayout = itemView.findViewById(R.id.device_seal_door_title_ly)
    }
}
