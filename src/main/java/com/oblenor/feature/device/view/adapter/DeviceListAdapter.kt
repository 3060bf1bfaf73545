/*
 * Drives the device list screen through RefreshRecyclerViewAdapter's data hooks, with itemList as
 * the only data source. getDataItemType passes each row's itemType through unchanged.
 * createItemViewHolder maps 0 to a header, 1 to a share section, 2 to a device row and anything
 * else to a bare EmptyViewHolder. bindItemViewHolder either tags a device row with its item or
 * writes a TitleItem's title into a plain row.
 */
package com.oblenor.feature.device.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.support.StatusBarHelper

import com.oblenor.common.entity.TitleItem
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.feature.device.view.viewholder.DeviceListItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

import java.util.LinkedList

class DeviceListAdapter : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {
    /**
     * Elements must be TypedItem; every hook casts with as and throws ClassCastException
     * otherwise.
     */
    val itemList = LinkedList<Any>()

    override fun getDataItemType(position: Int): Int {
        return (itemList[position] as TypedItem).itemType
    }

    override fun getDataCount(): Int {
        return itemList.size
    }

    /**
     * Device rows are not rendered here; they only get the item stored under the R.id.id_view_data
     * tag. For plain rows, the TextView found by R.id.tv_title is cached in the view's untagged
     * tag on first bind, so later binds of a recycled holder skip findViewById. If no such view
     * exists, the tag stays null and the lookup repeats.
     */
    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        val item = itemList[position] as TypedItem
        if (holder is DeviceListItemViewHolder) {
            LogUtil.d("render:{}", item);
            holder.itemView.setTag(R.id.id_view_data, item)
        } else if (holder is EmptyViewHolder) {
            if (item is TitleItem) {
                if (holder.itemView.tag == null) {
                    holder.itemView.tag = holder.itemView.findViewById(R.id.tv_title)
                }
                if (holder.itemView.tag is TextView) {
                    (holder.itemView.tag as TextView).text = item.title
                }
            }
        }
    }

    override fun createItemViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (2 == viewType) {
            val itemView = LayoutInflater.from(parent?.context)
                .inflate(R.layout.device_view_list_item, parent, false)
            return DeviceListItemViewHolder(itemView)
        }
        if (viewType == 0) {
            val headerView = LayoutInflater.from(parent?.context)
                .inflate(R.layout.device_view_list_header, parent, false)
            // Top padding equal to the status bar height pushes the header content below the
            // status bar. The add button reports onItemClick(0, view) to the inherited callback
            // and does nothing when callback is null.
            headerView.findViewById<View>(R.id.cl_header).setPadding(
                0, StatusBarHelper.getStatusBarHeight(), 0, 0
            )
            headerView.findViewById<View>(R.id.iv_add)
                .setOnClickListener { callback?.onItemClick(0, it) }
            return EmptyViewHolder(headerView)
        }
        if (1 == viewType) {
            return EmptyViewHolder(parent, R.layout.device_view_list_share)
        }
        return EmptyViewHolder(parent)
    }
}
