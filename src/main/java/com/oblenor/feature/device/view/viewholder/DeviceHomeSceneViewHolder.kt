/*
 * Shows a scene name and an unread-count badge for a DeviceSceneEntity, and stores the scene on
 * the name view's id_data tag. Any other item leaves the views unchanged.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.device.model2.DeviceSceneEntity
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.melvilia.R

class DeviceHomeSceneViewHolder(itemView: View) : RenderItemViewHolder(itemView) {

    val sceneName: TextView = itemView.findViewById(R.id.tv_scene)
    val addIcon: ImageView = itemView.findViewById(R.id.iv_add)
    val messageIcon: ImageView = itemView.findViewById(R.id.iv_message)
    val ivMessageDot: TextView = itemView.findViewById(R.id.device_message_dot)

    fun bindData(item: TypedItem?) {
        if (item == null) return

        if (item is DeviceSceneEntity) {
            sceneName.text = item.scene
            sceneName.setTag(R.id.id_data, item.scene)
            val count = item.count
            // A count of 0 or less hides the badge. Above 99 the badge reads "...", so 150 shows
            // "..." while 7 shows "7".
            ivMessageDot.visibility = if (count > 0) View.VISIBLE else View.GONE
            ivMessageDot.text = if (count <= 99) count.toString() else "..."
        }
    }

    override fun bind(data: Any?) {
        bindData(data as TypedItem?)
    }

}
