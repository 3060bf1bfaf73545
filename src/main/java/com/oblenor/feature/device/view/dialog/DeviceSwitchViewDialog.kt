/*
 * A LinearLayout panel that lists devices under section titles in a vertical RecyclerView,
 * together with an add button and a tinted background. setDeviceData replaces the backing list and
 * refreshes the adapter. Each item's getItemType picks a title row (0), a device row (2) or an
 * empty holder. Clicks on the add button, the background and the device rows all reach one
 * DeviceClickListener, which setCustomClickListener can swap.
 */
package com.oblenor.feature.device.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.device.model2.DeviceInfoItem
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.DeviceClickListener
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSwitchItemHolder
import com.oblenor.feature.device.view.viewholder.DeviceSwitchTitleHolder
import com.oblenor.melvilia.R

import device.dialog.DialogLayoutListener

import java.util.LinkedList

class DeviceSwitchViewDialog(
    context: Context,
    customClickListener: DeviceClickListener?
) : LinearLayout(context) {

    var recyclerView: RecyclerView? = null
    private var backgroundView: View? = null
    var addButton: TextView? = null
    /**
     * Backing list for the adapter. Each adapter position indexes it directly.
     */
    private val devices = LinkedList<TypedItem>()
    var clickListener: DeviceClickListener? = customClickListener

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.device_dialog_switch, this)

        recyclerView = view.findViewById(R.id.rv_devices)
        backgroundView = view.findViewById(R.id.iv_bg)
        backgroundView?.setBackgroundResource(R.color.black50unalpha)
        addButton = view.findViewById(R.id.tv_add)
        // These two views hold the listener object itself, not the property. That is why
        // setCustomClickListener has to set them again.
        addButton?.setOnClickListener(clickListener)
        backgroundView?.setOnClickListener(clickListener)

        recyclerView?.layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            // View type 0 is a section title, 2 a device row
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return when (viewType) {
                    0 -> {
                        DeviceSwitchTitleHolder(
                            LayoutInflater.from(parent.context).inflate(
                                R.layout.device_dialog_switch_item_title, parent, false
                            )
                        )
                    }

                    2 -> {
                        val holder = DeviceSwitchItemHolder(
                            LayoutInflater.from(parent.context).inflate(
                                R.layout.device_dialog_switch_item, parent, false
                            ))
                        // Device rows forward clicks to the current external click listener, so a
                        // listener set later through setCustomClickListener reaches these rows too.
                        holder.itemView.setOnClickListener { clickListener?.onClick(it) }
                        holder
                    }

                    else -> {
                        // Any other item type gets an empty holder, and onBindViewHolder binds
                        // nothing into it.
                        EmptyViewHolder(
                            parent
                        )
                    }
                }
            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                val entity = devices[position]
                if (holder is DeviceSwitchTitleHolder) {
                    holder.bindTitle(entity)
                } else if (holder is DeviceSwitchItemHolder) {
                    holder.bindDevice(entity, 0, 0)
                    if (entity is DeviceInfoItem) {
                        // Only DeviceInfoItem entries are tagged, so the listener can read the
                        // clicked device from the R.id.id_data tag.
                        holder.itemView.setTag(R.id.id_data, entity)
                    }
                }
            }

            override fun getItemCount(): Int {
                return devices.size
            }

            override fun getItemViewType(position: Int): Int {
                val entity = devices[position]
                // The item's own type decides the holder. For example, type 2 gets a device row.
                return entity.getItemType()
            }
        }
        addOnLayoutChangeListener(DialogLayoutListener(this, 1))
    }


    /**
     * Device rows read the clickListener property at click time, so they pick up the new listener
     * without a rebind.
     */
    fun setCustomClickListener(customClickListener: DeviceClickListener) {
        this.clickListener = customClickListener
        addButton?.setOnClickListener(customClickListener)
        backgroundView?.setOnClickListener(customClickListener)
    }

    /**
     * Replaces the list and notifies the adapter so the rows are rebound.
     */
    fun setDeviceData(deviceEntities: List<TypedItem>) {
        // The entries are copied into devices, so later changes to the caller's list do not show
        // until the next call.
        devices.clear()
        devices.addAll(deviceEntities)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Matches view type 0, the section title row in onCreateViewHolder.
         */
        const val TYPE_TITLE = 0
    }
}
