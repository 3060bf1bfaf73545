/*
 * Lists fragment.cachedDevices in the settings menu, one DeviceInfoMenuItemViewHolder per device;
 * the row count and each bound row both read cachedDevices, so the list must not change without
 * the adapter being notified.
 */
package com.oblenor.feature.device.view.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.feature.device.view.viewholder.DeviceInfoMenuItemViewHolder
import com.oblenor.melvilia.R

class DeviceInfoFragmentShowSettingMenuClosure2(private val fragment: DeviceInfoFragment) : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    override fun getDataCount(): Int = fragment.cachedDevices.size

    override fun bindItemViewHolder(
        holder: RecyclerView.ViewHolder?,
        position: Int,
        payloads: List<Any>
    ) {
        if (holder is DeviceInfoMenuItemViewHolder) {
            // The device is stored on the row view under R.id.id_data, which is the view a click
            // listener receives.
            holder.itemView.setTag(R.id.id_data, fragment.cachedDevices[position])
            holder.bindItem(fragment.cachedDevices[position])
        }
    }

    override fun createItemViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder = DeviceInfoMenuItemViewHolder(
            LayoutInflater.from(parent?.context).inflate(
                R.layout.device_info_menu_item,
                parent,
                false
            )
        )
        // One shared listener is set per holder at creation.
        holder.itemView.setOnClickListener(fragment.topBarClickListener)
        return holder
    }
}
