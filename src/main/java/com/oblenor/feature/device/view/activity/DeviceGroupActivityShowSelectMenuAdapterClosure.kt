/*
 * Shows the activity's groupList as menu rows. The row count and each bound item are read straight
 * from that list, so the adapter holds no copy of it. Each row carries its item as the id_data
 * tag, and every row's click goes to the activity's navClickListener.
 */
package com.oblenor.feature.device.view.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.feature.device.view.viewholder.DeviceMenuItemViewHolder
import com.oblenor.melvilia.R

class DeviceGroupActivityShowSelectMenuAdapterClosure(
    private val activity: DeviceGroupActivity
) : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {


    override fun getDataCount(): Int {
        return activity.groupList.size
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: MutableList<Any>) {
        if(holder is DeviceMenuItemViewHolder){
            holder.itemView.setTag(R.id.id_data,activity.groupList[position])
            // The cast assumes every groupList entry is a BaseEntity. Any other type throws
            // ClassCastException here.
            holder.render(activity.groupList[position] as BaseEntity)
        }
    }

    override fun createItemViewHolder(
        group: ViewGroup?, viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflating with a null parent means the layout params from the XML root are not applied
        // to the row.
        val root = LayoutInflater.from(group?.context).inflate(R.layout.device_menu_item, null)
        val holder =  DeviceMenuItemViewHolder(root)
        holder.itemView.setOnClickListener(activity.navClickListener)
        return holder
    }

}
