/*
 * Exposes the one image view of a cover setting row, looked up once when the holder is created,
 * for outside code to set.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable

class DeviceSettingCoverViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), Bindable {
    val preSwitch = itemView.findViewById<ImageView>(R.id.iv_pre_switch)
}
