/*
 * Renders the cat-feeder dispense settings list as a RecyclerView adapter over the owning
 * activity's itemList, reading itemList, catfeederDispenseModeEntity, mealPlans, currentPosition
 * and navClickListener from that activity on each call rather than keeping copies. getItemViewType
 * maps each entry to a view type, onCreateViewHolder inflates a matching holder, and
 * onBindViewHolder fills it by branching on the holder's class. Several branches work out the same
 * disabled flag from the dispense mode and grey out text when it is set. Every click is routed to
 * activity.navClickListener, and view tags carry the row's entity or plan index so that listener
 * can tell rows apart.
 */
package com.oblenor.feature.device.view.activity

import android.view.LayoutInflater.from
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.device.listener.CalendarDayOfWeek
import app.device.model2.DailyMealPlanEntity
import app.device.model2.DispensePlan
import app.device.model2.WeeklyMealPlanEntity

import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceCatfeederPlanHolder
import com.oblenor.feature.device.view.viewholder.DeviceCatfeederPlanNewItemHolder
import com.oblenor.feature.device.view.viewholder.DeviceCatfeederTimeItemHolder
import com.oblenor.feature.device.view.viewholder.DeviceDispensePlanDayHolder
import com.oblenor.feature.device.view.viewholder.DeviceSettingsImageViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSettingsTipsHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * Because the adapter only reads activity state, any change to itemList, mealPlans or the dispense
 * mode entity shows up on screen only after the activity calls the usual RecyclerView notify
 * methods.
 */
class DeviceSettingNewCatfeederDispenseActivityOnCreateClosure(
    val activity: DeviceSettingNewCatfeederDispenseActivity,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return activity.itemList.size
    }

    /**
     * A DispensePlan always maps to type 4 before its itemType is consulted; any other entry must
     * be a TypedItem, and one that is not throws ClassCastException here.
     */
    override fun getItemViewType(position: Int): Int {
        val it = activity.itemList[position]
        if (it is DispensePlan) {
            return 4
        }
        return (it as TypedItem).itemType
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        LogUtil.d("onBindViewHolder position:{}", position)
        when (holder) {
            is DeviceSettingsTipsHolder -> {
                holder.render(activity.itemList[position] as TypedItem)
            }

            is DeviceDispensePlanDayHolder -> {
                // This row ignores the item at its position and renders the weekly meal plans from
                // the activity's mode entity; a null anywhere in that chain passes null to render.
                val deviceStatus = activity.catfeederDispenseModeEntity
                val dispenseMode = deviceStatus?.dispenseMode
                val deviceStatusEntity: WeeklyMealPlanEntity? =
                    dispenseMode?.mealPlans
                holder.render(deviceStatusEntity)
            }

            is DeviceSettingsItemCheckViewHolder -> {
                holder.render(activity.itemList[position] as BaseEntity)
                // The tag goes on whichever view is clickable for this row: selectIcon when it is
                // shown, otherwise the whole row. Both had navClickListener attached in
                // onCreateViewHolder for type 7, so the listener can read the entity back from the
                // view it receives.
                if (holder.selectIcon.visibility == View.VISIBLE) {
                    holder.selectIcon.setTag(
                        R.id.id_view_data,
                        activity.itemList[position]
                    )
                } else {
                    holder.itemView.setTag(
                        R.id.id_view_data,
                        activity.itemList[position]
                    )
                }
            }

            is DeviceCatfeederTimeItemHolder -> {
                holder.bottomSpace.visibility = View.GONE
                holder.topSpace.visibility = View.GONE
                val deviceStatus = activity.catfeederDispenseModeEntity
                // The flag is true unless the active mode's switch equals 1: mode 1 checks
                // autoModeCurrentEnabled, every other mode checks scheduleModeEnabled. For
                // example, mode 1 with autoModeCurrentEnabled 0 is disabled, and mode 2 with
                // scheduleModeEnabled 1 is enabled. A missing mode entity or dispenseMode also
                // counts as disabled.
                val isDisable = deviceStatus?.dispenseMode?.let {
                    when (it.mode) {
                        1 -> {
                            it.autoModeCurrentEnabled != 1
                        }

                        else -> {
                            it.scheduleModeEnabled != 1
                        }
                    }
                } ?: true
                val item = activity.itemList[position] as BaseEntity
                // bind takes the inverse flag, meaning enabled.
                holder.bind(item, !isDisable)
                // Only infoView received the click listener for type 1, so the entity is tagged
                // there.
                holder.infoView.setTag(
                    R.id.id_view_data,
                    activity.itemList[position]
                )
            }

            is DeviceSettingsImageViewHolder -> {
                holder.render(activity.itemList[position] as BaseEntity)
            }

            is EmptyViewHolder -> {
                // EmptyViewHolder also serves unknown view types with the tips layout. This check
                // limits the cl_add and tv_plan_time lookups to the add-plan layout inflated for
                // type 5.
                if (getItemViewType(position) == 5) {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_add).setOnClickListener(
                        activity.navClickListener
                    )
                    val deviceStatus = activity.catfeederDispenseModeEntity
                    val logMode = deviceStatus?.dispenseMode
                    val isDisable = logMode?.let {
                        when (it.mode) {
                            1 -> {
                                it.autoModeCurrentEnabled != 1
                            }

                            else -> {
                                it.scheduleModeEnabled != 1
                            }
                        }
                    } ?: true
                    // The add row stays clickable while disabled; only its label colour changes.
                    holder.itemView.findViewById<TextView>(R.id.tv_plan_time).setTextColor(
                        if (isDisable) ColorUtils.getColor(R.color.common_text_level_2) else ColorUtils.getColor(
                            R.color.common_text_level_1
                        )
                    )
                }
            }

            is DeviceCatfeederPlanNewItemHolder -> {
                val deviceStatus = activity.catfeederDispenseModeEntity
                val isDisable = deviceStatus?.dispenseMode?.let {
                    when (it.mode) {
                        1 -> {
                            it.autoModeCurrentEnabled != 1
                        }

                        else -> {
                            it.scheduleModeEnabled != 1
                        }
                    }
                } ?: true
                holder.let {
                    val xItem = activity.itemList[position] as BaseEntity
                    // Type 4 is returned only for DispensePlan entries, so for holders this
                    // adapter built this test always passes. It guards the casts that read the
                    // time, name and weight.
                    if (xItem is DispensePlan) {
                        val timeText = xItem.formattedTime
                        it.timeView.text = timeText
                        val nameText = xItem.name
                        it.nameView.text = nameText
                        val weightText = String.format(
                            StringUtils.getString(R.string.device_home_device_catfeeder_right_value_unit_g),
                            xItem.weight.toString()
                        )
                        it.infoView.text = weightText
                        // The check icon carries the plan itself under id_view_holder, while the
                        // root layout carries the plan index under id_position, so the shared
                        // listener can tell which of the two was tapped.
                        it.checkView.setTag(R.id.id_view_holder, xItem)
                        val unallowIcon = R.drawable.device_setting_unallow
                        val allowIcon = R.drawable.device_setting_allow_green
                        // A disabled mode shows every plan with the unallow icon regardless of its
                        // own setting.
                        if (isDisable) {
                            it.timeView.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                            it.nameView.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                            it.infoView.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                            it.checkView.setImageResource(unallowIcon)
                        } else {
                            it.timeView.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                            it.nameView.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                            it.infoView.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                            // With the mode enabled, currentEnabled equal to 2 shows the unallow
                            // icon and any other value shows the green allow icon.
                            it.checkView.setImageResource(
                                if (xItem.currentEnabled == 2) unallowIcon else allowIcon
                            )
                        }
                    }
                    var index = 0
                    val size = activity.itemList.size
                    val listener = activity.navClickListener
                    // Listeners are attached at bind time, not in onCreateViewHolder, so rebinding
                    // a recycled holder simply replaces them.
                    it.checkView.setOnClickListener(listener)
                    it.rootLayout.setOnClickListener(listener)
                    // Tag the row with its index among the plan items only
                    for (i in 0 until size) {
                        val boot = activity.itemList[i] is DispensePlan
                        if (boot.not()) continue
                        // The index counts only DispensePlan entries before this one. For itemList
                        // [tips, plan, plan, add] and position 2, the loop skips the tips entry,
                        // counts the plan at 1 as index 0, and tags position 2 with index 1.
                        if (i == position) {
                            it.rootLayout.setTag(
                                R.id.id_position,
                                index
                            )
                        }
                        index++
                    }
                }
            }
            is DeviceCatfeederPlanHolder -> {
                val deviceStatus = activity.catfeederDispenseModeEntity
                val isDisable = deviceStatus?.dispenseMode?.let {
                    when (it.mode) {
                        1 -> {
                            it.autoModeCurrentEnabled != 1
                        }

                        else -> {
                            it.scheduleModeEnabled != 1
                        }
                    }
                } ?: true
                // A negative currentPosition means no day has been chosen yet, so it is set to one
                // less than CalendarDayOfWeek(); that value is stored on the activity and reused
                // on later binds.
                if (activity.currentPosition < 0) {
                    activity.currentPosition = CalendarDayOfWeek() - 1
                }
                holder.apply {
                    // An index at or past the end of mealPlans falls back to an empty
                    // DailyMealPlanEntity, so the summary still renders. A stored element of
                    // another type makes the cast throw.
                    val dailyMealPlan = if (activity.currentPosition < activity.mealPlans.size) {
                        activity.mealPlans[activity.currentPosition] as DailyMealPlanEntity
                    } else {
                        DailyMealPlanEntity()
                    }
                    LogUtil.d("DeviceCatfeederPlanHolder is {}",dailyMealPlan)
                    val totalView = holder.totalView
                    val planCountView = holder.countView
                    if (isDisable) {
                        planCountView.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                        totalView.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                    } else {
                        planCountView.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                        totalView.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                    }
                    // Count and total weight are shown as bare numbers, with no unit added here.
                    planCountView.text = dailyMealPlan.count.toString()
                    totalView.text = dailyMealPlan.totalWeight.toString()
                }
            }

            is ItemViewHolder -> {
                // A title is written only when the row is type 0, its view is a TextView and the
                // item is a SettingItem; in every other case the row is left unchanged.
                if (getItemViewType(position) == 0 && holder.itemView is TextView) {
                    val item = activity.itemList[position] as TypedItem
                    if (item is SettingItem) {
                        holder.itemView.let {
                            (it as TextView).text = item.title
                        }
                    }
                } else if (getItemViewType(position) == -1 && holder.itemView is Button) {
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The activity is used both as the creation context alias and as the source of
        // navClickListener for the holders that wire clicks here.
        val context = activity
        return when (viewType) {
            // Type 0 is an empty full-width spacer 12 dp high, built in code rather than inflated.
            0 -> {
                ItemViewHolder(View(parent.context)).apply {
                    itemView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dpToPx(12f)
                    )
                }
            }
            3 -> DeviceSettingsTipsHolder(
                from(parent.context).inflate(
                    R.layout.device_fragment_information_setting_tips,
                    parent,
                    false
                )
            )
            2 -> DeviceSettingsImageViewHolder(
                from(parent.context).inflate(
                    R.layout.device_view_settings_image,
                    parent,
                    false
                )
            )
            // The day switcher receives navClickListener through its constructor instead of having
            // it set after creation.
            8 -> DeviceDispensePlanDayHolder(
                from(parent.context).inflate(
                    R.layout.device_dispense_switch_day,
                    parent,
                    false
                ),
                context.navClickListener
            )
            7 -> DeviceSettingsItemCheckViewHolder(
                from(parent.context).inflate(
                    R.layout.device_settings_item,
                    parent,
                    false
                )
            ).apply {
                // Both the icon and the whole row forward to the same listener; onBindViewHolder
                // decides which one carries the data tag.
                selectIcon.setOnClickListener(context.navClickListener)
                itemView.setOnClickListener(context.navClickListener)
            }
            1 -> DeviceCatfeederTimeItemHolder(
                from(parent.context).inflate(
                    R.layout.device_catfeeder_settings_time_item,
                    parent,
                    false
                )
            ).apply {
                infoView.setOnClickListener(context.navClickListener)
            }
            // No listeners are set here for type 4; onBindViewHolder attaches them together with
            // the position tag.
            4 -> DeviceCatfeederPlanNewItemHolder(
                from(parent.context)
                    .inflate(
                        R.layout.device_catfeeder_settings_plan_new_item,
                        parent,
                        false
                    )
            )
            // Type 6 is the daily summary whose contents come from mealPlans at currentPosition,
            // not from its own item.
            6 -> DeviceCatfeederPlanHolder(
                from(parent.context)
                    .inflate(
                        R.layout.device_catfeeder_settings_plan,
                        parent,
                        false
                    )
            )
            // Type 5 is the add-plan row; its click and colour are applied in onBindViewHolder.
            5 -> EmptyViewHolder(
                from(parent.context).inflate(
                    R.layout.device_catfeeder_settings_plan_new_add,
                    parent,
                    false
                )
            )
            else -> {
                // Unknown types get the tips layout inside an EmptyViewHolder, which
                // onBindViewHolder leaves untouched because their type is not 5.
                EmptyViewHolder(
                    from(parent.context).inflate(
                        R.layout.device_fragment_information_setting_tips,
                        parent,
                        false
                    )
                )
            }
        }
    }
}
