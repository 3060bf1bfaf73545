/*
 * Turns the activity's items list into RecyclerView rows. Each entry's SettingItem.itemType picks
 * the row kind: types above 0 become check rows, 0 a 12dp spacer, and negative types an empty
 * holder. onCreateViewHolder wires the check rows' clicks to the activity's navClickListener.
 * onBindViewHolder renders each item and stores it as a view tag under R.id.id_view_data. The
 * adapter keeps no list of its own and reads activity.items on every call.
 */
package com.oblenor.feature.device.view.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R

class DeviceSettingCattaSleepActivityOnCreateClosure(val activity: DeviceSettingCattaSleepActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return activity.items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every entry must be a SettingItem; any other type throws ClassCastException here, before
        // binding.
        return (activity.items[position] as SettingItem).itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtil.d("onBindViewHolder position:{}", position)
        when (holder) {
            is DeviceSettingsItemCheckViewHolder -> {
                val itemCheckViewHolder: DeviceSettingsItemCheckViewHolder = holder
                itemCheckViewHolder.render(activity.items[position] as BaseEntity?)
                val selectIcon: View = itemCheckViewHolder.selectIcon
                // Visibility is read after render, so it reflects the current item. The item goes
                // on exactly one of the two clickable views. The row's tag is cleared because a
                // recycled holder may still carry an item from an earlier bind.
                if (selectIcon.visibility == View.VISIBLE) {
                    selectIcon.setTag(R.id.id_view_data, activity.items[position])
                    itemCheckViewHolder.itemView.setTag(R.id.id_view_data, null)
                } else {
                    itemCheckViewHolder.itemView.setTag(
                        R.id.id_view_data, activity.items[position])
                }
            }

            is ItemViewHolder -> {
                // The type 0 spacer built below is a plain View, not a TextView, so binding leaves
                // it untouched.
                if (getItemViewType(position) == 0) {
                    val view: View = holder.itemView
                    if (view is TextView) {
                        val tv_title: TextView = view
                        tv_title.setText((activity.items[position] as SettingItem).title)
                        return
                    }
                }
                if (getItemViewType(position) == -1) {
                    val view: View = holder.itemView
                    if (view is Button) {
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType > 0) {
            // The icon and the whole row share one listener, navClickListener.
            holder = DeviceSettingsItemCheckViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.device_settings_item, parent, false))
            val flag: Int = DeviceSettingCattaSleepActivity.DEFAULT_FLAG
            val listener = activity.navClickListener
            (holder as DeviceSettingsItemCheckViewHolder).selectIcon
                .setOnClickListener(listener)
            holder.itemView.setOnClickListener(activity.navClickListener)
        } else if (viewType == 0) {
            // plain spacer view between groups
            holder = ItemViewHolder(View(parent.getContext()))
            // A full-width gap 12dp tall with no content.
            val lp: ViewGroup.LayoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(12f))
            holder.itemView.setLayoutParams(lp)
        } else {
            holder = EmptyViewHolder(parent)
        }
        return holder
    }
}
