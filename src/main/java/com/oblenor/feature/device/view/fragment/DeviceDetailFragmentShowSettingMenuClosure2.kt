/*
 * Shows the DeviceDetailFragment's pendingList as menu rows. The count and each bound row are read
 * from that list when asked, so its contents at that moment decide what appears.
 */
package com.oblenor.feature.device.view.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.feature.device.view.viewholder.DeviceInfoMenuItemViewHolder
import com.oblenor.melvilia.R

class DeviceDetailFragmentShowSettingMenuClosure2(
    val fragment: DeviceDetailFragment
) : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {
    override fun getDataCount(): Int {
        return fragment.pendingList.size
    }

    override fun bindItemViewHolder(vh: RecyclerView.ViewHolder?, position: Int, payloads: List<Any?>) {
        if (vh is DeviceInfoMenuItemViewHolder) {
            // The raw entry is kept on the row view under id_data so that whoever handles the
            // row's click can read it back.
            vh.itemView.setTag(R.id.id_data, fragment.pendingList[position])
            // Every entry in pendingList must be a SettingItem or this cast throws.
            vh.bindItem(fragment.pendingList[position] as SettingItem)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val vh = DeviceInfoMenuItemViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.device_info_menu_item, parent, false))
        // All rows share the fragment's topBarClickListener.
        vh.itemView.setOnClickListener(fragment.topBarClickListener)
        return vh
    }
}
