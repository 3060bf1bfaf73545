/*
 * Binds a device-list row, logging each item it receives and acting only when that item is a
 * DeviceItem.
 */
package com.oblenor.feature.home.view.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.oblenor.lib.log.LogUtil

import com.oblenor.common.entity.BaseEntity as ListItem
import app.device.model2.DeviceItem
import binding.Bindable as Renderable

class DeviceListItemViewHolder protected constructor(itemView: View)
    : RecyclerView.ViewHolder(itemView), Renderable {

    override fun render(data: Any?) {
        // The nullable cast lets null through to fail the type check; a non-null value that is not
        // a ListItem throws ClassCastException.
        val item = data as ListItem?
        LogUtil.d("render:{}", item)
        if (item is DeviceItem) {
            // 在线状态
            if (1 == item.onlineStatus) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }
}
