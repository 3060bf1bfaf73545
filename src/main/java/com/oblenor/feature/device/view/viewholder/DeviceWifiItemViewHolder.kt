/*
 * Holds a Wi-Fi row's SSID text and signal icon as public fields. It binds nothing itself, so the
 * caller sets both.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class DeviceWifiItemViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), Bindable {
    val ssidText = itemView.findViewById<TextView>(R.id.tv_ssid)
    val rssiImage = itemView.findViewById<ImageView>(R.id.iv_rssi)

}
