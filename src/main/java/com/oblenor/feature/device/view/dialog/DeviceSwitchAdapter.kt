/*
 * Turns the switch dialog's mixed list of typed entries into rows. Each entry's item type picks a
 * title holder or a device holder, and rows of any other type become empty holders. Device rows
 * carry their entry under id_data, so the chosen device can be read back from the row view.
 */
package com.oblenor.feature.device.view.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.device.model2.DeviceInfoItem
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSwitchItemHolder
import com.oblenor.feature.device.view.viewholder.DeviceSwitchTitleHolder
import com.oblenor.melvilia.R
import device.dialog.DeviceSwitchDialog

/**
 * Rows of the switch dialog: item type 0 a section title, 2 a device tagged with its entry.
 */
class DeviceSwitchAdapter(private val dialog: DeviceSwitchDialog) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = dialog.devices.size

    /**
     * Entries that are not a TypedItem get type -1, which onCreateViewHolder maps to an empty
     * holder.
     */
    override fun getItemViewType(position: Int): Int = (dialog.devices[position] as? TypedItem)?.getItemType() ?: -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> DeviceSwitchTitleHolder(inflater.inflate(R.layout.device_dialog_switch_item_title, parent, false))
            2 -> DeviceSwitchItemHolder(inflater.inflate(R.layout.device_dialog_switch_item, parent, false))
            else -> EmptyViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = dialog.devices[position] as? TypedItem
        if (holder is DeviceSwitchTitleHolder) {
            holder.bindTitle(entity)
        } else if (holder is DeviceSwitchItemHolder) {
            holder.bindDevice(entity, 0, 0)
            // Only DeviceInfoItem entries are stored in the row's id_data tag.
            if (entity is DeviceInfoItem) {
                holder.itemView.setTag(R.id.id_data, entity)
            }
        }
    }
}
