/*
 * Turns the select dialog's device list into rows. The count and each row are read live from
 * dialog.devices, so the adapter keeps no copy. Each inflated row gets the dialog as its click
 * listener, and the dialog can read the device back from the row's tag.
 */
package com.oblenor.feature.device.view.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.lib.utils.StringUtil
import com.oblenor.melvilia.R
import device.dialog.DeviceSelectDialog

/**
 * Rows of the select dialog's BLE devices: "model title-BLE name", tagged with the device; a tap goes
 * to the dialog.
 */
class DeviceSelectAdapter(private val dialog: DeviceSelectDialog) : RecyclerView.Adapter<ItemViewHolder>() {
    /**
     * A null list shows zero rows.
     */
    override fun getItemCount(): Int = dialog.devices?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.device_dialog_item, parent, false)
        view.setOnClickListener(dialog)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // An entry that is not a UniBleDevice, or a position past the end, leaves the row unbound.
        val device = dialog.devices?.getOrNull(position) as? UniBleDevice ?: return
        holder.itemView.tag = device
        val button = holder.itemView as? Button ?: return
        // Order matters: u30 with protocol 05 must be checked before plain u30, or it would take
        // the generic u30 title.
        val title = when {
            device.model == "u10" || device.model == "u11" -> StringUtil.getString(R.string.device_select_catta, null)
            device.model == "u30" && device.modelProtocol == "05" -> StringUtil.getString(R.string.device_select_u30_2, null)
            device.model == "u30" -> StringUtil.getString(R.string.device_select_catspring, null)
            device.model == "u31" -> StringUtil.getString(R.string.device_select_catspring_mini, null)
            else -> StringUtil.getString(R.string.device_select_unknown, null)
        }
        // An empty title falls back to the bare BLE name; otherwise title T and name N give "T-N".
        button.text = if (StringUtil.isEmpty(title)) device.device.name else String.format("%s-%s", title, device.device.name)
    }
}
