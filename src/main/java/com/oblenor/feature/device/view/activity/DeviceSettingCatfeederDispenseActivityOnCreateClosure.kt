/*
 * Renders the activity's itemList as the rows of the cat feeder dispense settings screen.
 * getItemViewType picks a row type for each entry, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills the holder from the entry at that position. Every click
 * listener set here is the activity's navClickListener, and the views carry the row data under
 * R.id.id_view_data or a plan index under R.id.id_position so the listener can tell which entry
 * was tapped. The adapter keeps no data of its own and reads itemList and dispenseModeEntity from
 * the activity on each call, so changes to them show only after the adapter is notified.
 */
package com.oblenor.feature.device.view.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import app.device.model2.CatfeederDispensePlan

import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceCatfeederPlanHolder
import com.oblenor.feature.device.view.viewholder.DeviceCatfeederPlanItemHolder
import com.oblenor.feature.device.view.viewholder.DeviceCatfeederTimeItemHolder
import com.oblenor.feature.device.view.viewholder.DeviceSettingsImageViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSettingsTipsHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceSettingCatfeederDispenseActivityOnCreateClosure(val activity: DeviceSettingCatfeederDispenseActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return activity.itemList.size
    }

    override fun getItemViewType(position: Int): Int {
        // dispense plan entries always use the plan item layout
        if (activity.itemList[position] is CatfeederDispensePlan)
            return 4
        // Plan entries are tested first, so they get type 4 whatever their itemType is. Any other
        // entry must be a TypedItem, or this cast throws ClassCastException.
        return (activity.itemList[position] as TypedItem).itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Type 0 is a plain View used as a spacer, with its height taken from
            // DensityUtil.a(12F).
            0 -> ItemViewHolder(View(parent.context)).apply {
                itemView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.a(12F)
                )
            }

            1 -> DeviceCatfeederTimeItemHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.device_catfeeder_settings_time_item,
                    parent,
                    false
                )
            ).apply {
                // The listener is attached once per holder, but the tag that says which entry was
                // tapped is set again on every bind.
                infoView.setOnClickListener(activity.navClickListener)
            }

            2 -> DeviceSettingsImageViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.device_view_settings_image,
                    parent,
                    false
                )
            )

            3 -> {
                DeviceSettingsTipsHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.device_fragment_information_setting_tips,
                        parent,
                        false
                    )
                )
            }

            4 -> {
                DeviceCatfeederPlanItemHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.device_catfeeder_settings_plan_item,
                        parent,
                        false
                    )
                )
            }

            // The add row and the fallback for unknown types both use EmptyViewHolder, so binding
            // checks for view type 5 before attaching the add-row listener.
            5 -> EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.device_catfeeder_settings_plan_add,
                    parent,
                    false
                )
            )

            6 -> DeviceCatfeederPlanHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.device_catfeeder_settings_plan,
                    parent,
                    false
                )
            )

            7 -> {
                DeviceSettingsItemCheckViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.device_settings_item,
                        parent,
                        false
                    )
                ).apply {
                    selectIcon.setOnClickListener(activity.navClickListener)
                    itemView.setOnClickListener(activity.navClickListener)
                }
            }

            else -> {
                // Any view type not listed above gets the tips layout with no binding, because the
                // EmptyViewHolder branch in onBindViewHolder runs only for type 5.
                EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.device_fragment_information_setting_tips,
                        parent,
                        false
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtil.d("onBindViewHolder position:{}", position)
        // Only the first matching holder class runs, and ItemViewHolder is tested last.
        if (holder is DeviceSettingsTipsHolder) {
            holder.render(activity.itemList[position] as TypedItem)
        } else if (holder is DeviceSettingsItemCheckViewHolder) {
            holder.render(activity.itemList[position] as BaseEntity)
            // The row data goes on the select icon when it is showing, and always on the whole row.
            if (holder.selectIcon.isVisible) {
                holder.selectIcon.setTag(
                    R.id.id_view_data,
                    activity.itemList[position],
                )
            }
            run {
                holder.itemView.setTag(
                    R.id.id_view_data,
                    activity.itemList[position],
                )
            }

        } else if (holder is DeviceCatfeederTimeItemHolder) {
            // Both spacer views are hidden on every bind, because a recycled holder may still have
            // them visible.
            holder.bottomSpace.isVisible = false
            holder.topSpace.isVisible = false
            holder.bind(activity.itemList[position] as BaseEntity, true)
            holder.infoView.setTag(
                R.id.id_view_data,
                activity.itemList[position],
            )
        } else if (holder is DeviceSettingsImageViewHolder) {
            holder.render(activity.itemList[position] as BaseEntity)
        } else if (holder is EmptyViewHolder && getItemViewType(position) == 5) {
            // The listener is attached again on every bind, and it is looked up by id inside the
            // inflated add layout.
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_add)
                .setOnClickListener(activity.navClickListener)
        } else if (holder is DeviceCatfeederPlanItemHolder) {
            val item = activity.itemList[position] as BaseEntity
            // Text is filled only for CatfeederDispensePlan entries. The weight is turned into a
            // string and passed to format on the unit string resource.
            if (item is CatfeederDispensePlan) {
                holder.timeView.text = item.formattedTime()
                holder.nameView.text = item.name
                holder.infoView.text = StringUtils.d(
                    R.string.device_home_device_catfeeder_right_value_unit_g, null
                ).format(item.weight.toString())
            }
            val infoView = holder.infoView
            val size = activity.itemList.size
            infoView.setOnClickListener(activity.navClickListener)
            // tag the view with its index among the plan entries only
            var planIndex = 0
            // Counts only plan entries up to the bound position, so the tag is the plan's index
            // among plans and not its list position. For example, in [spacer, plan, plan, add],
            // binding position 2 tags planIndex 1. The loop scans the whole list on each bind.
            for (index in 0..<size) {
                val planItem = activity.itemList[index]
                if (planItem is CatfeederDispensePlan) {
                    if (index == position) {
                        infoView.setTag(
                            R.id.id_position,
                            planIndex,
                        )
                    }
                    planIndex++
                }
            }
        } else if (holder is DeviceCatfeederPlanHolder) {
            // The summary row reads plans from dispenseModeEntity, not from itemList. If the
            // entity, its mode or the plan list is null or empty, both counts show "0".
            val planList =
                activity.dispenseModeEntity?.dispenseMode?.plans
            LogUtil.d("DeviceCatfeederPlanHolder is {}", planList)
            val countView = holder.countView
            // Both colors are set on every bind, so a recycled view always gets the level-1 text
            // color again.
            countView.setTextColor(ColorUtils.a(R.color.common_text_level_1))
            val totalView = holder.totalView
            totalView.setTextColor(ColorUtils.a(R.color.common_text_level_1))
            if (planList.isNullOrEmpty()) {
                countView.text = "0"
                totalView.text = "0"
            } else {
                val size = planList.size
                countView.text = size.toString()
                var totalWeight = 0
                // The count is the full list size, but only CatfeederDispensePlan entries add
                // weight. For example, plans weighing 20 and 15 show count "2" and total "35".
                // Each element must be a TypedItem, or the cast throws.
                for (index in 0..<size) {
                    val planItem = planList[index] as TypedItem
                    if (planItem is CatfeederDispensePlan) {
                        totalWeight += planItem.weight
                    }
                }
                totalView.text = totalWeight.toString()
            }
        } else if (holder is ItemViewHolder) {
            // The title is set only when the holder's view really is a TextView and the entry is a
            // SettingItem. Otherwise the view is left as it is.
            if (getItemViewType(position) == 0 && holder.itemView is TextView) {
                val item = activity.itemList[position] as TypedItem
                if (item is SettingItem) {
                    (holder.itemView as TextView).text = item.title
                }
            } else if (getItemViewType(position) == -1 && holder.itemView is Button) {
            }
        }
    }
}
