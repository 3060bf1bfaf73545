/*
 * Holds the connect view of the empty-state row, and its bind leaves every view unchanged.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.melvilia.R

class DeviceHomeEmptyViewHolder(itemView: View) : RenderItemViewHolder(itemView){

    val connectView = itemView.findViewById<TextView>(R.id.tv_connect)

    override fun bind(data: Any?) {
        // The cast throws ClassCastException for a value that is neither null nor a TypedItem.
        val item = data as TypedItem?;
    }
}
