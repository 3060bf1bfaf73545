/*
 * Shows the text of a ContentEntity in the footer label and ignores other items; as a plain
 * RecyclerView.ViewHolder with no bind override, it is driven by calling render directly.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.model2.ContentEntity
import com.oblenor.common.entity.TypedItem
import com.oblenor.lib.log.LogUtil

class DeviceInformationFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val footerText: TextView = itemView.findViewById(com.oblenor.melvilia.R.id.tv_footer)
    fun render(t: TypedItem?) {
        LogUtil.d("render t is {}", t)
        if (t is ContentEntity) {
            footerText.text = t.content
        }
    }
}
