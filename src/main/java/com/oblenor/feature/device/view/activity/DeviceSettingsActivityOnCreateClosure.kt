/*
 * Builds the device settings list from activity.itemList, where each entry's SettingItem.itemType
 * selects the row kind. Types 1 and 2 are check rows and 4 and 5 are check-plus-time rows, the
 * second of each pair differing only by a 12dp bottom margin. Type 0 is a section title, -1 and -2
 * are buttons, -3 is an indented check row, and any other type gets an empty holder. Check rows
 * and buttons send clicks to activity.navClickListener, while time rows send clicks to the
 * activity itself. onBindViewHolder fills each row and stores its item, or a string id, under
 * R.id.id_view_data on the views that receive clicks.
 */
package com.oblenor.feature.device.view.activity

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckAndTimeViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import viewutil.ViewHelper

/**
 * Holds no state: count, types and data are read from activity.itemList on each call, so the list
 * must change before the adapter is notified.
 */
class DeviceSettingsActivityOnCreateClosure(val activity: DeviceSettingsActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return activity.itemList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every entry must be a SettingItem; any other type throws ClassCastException here.
        return (activity.itemList[position] as SettingItem).itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtil.d("onBindViewHolder position:{}---holder:{}", position, holder)
        if (holder is DeviceSettingsItemCheckViewHolder) {
            val itemCheckViewHolder: DeviceSettingsItemCheckViewHolder = holder
            itemCheckViewHolder.render(activity.itemList[position] as BaseEntity?)
            val selectIcon: View = itemCheckViewHolder.selectIcon
            // The check is made after render, so it uses the icon visibility that render leaves
            // for this item.
            if (selectIcon.visibility == View.VISIBLE) {
                selectIcon.setTag(R.id.id_view_data, activity.itemList[position])
            } else {
                itemCheckViewHolder.itemView.setTag(
                    R.id.id_view_data, activity.itemList[position]
                )
            }
        } else if (holder is DeviceSettingsItemCheckAndTimeViewHolder) {
            val checkAndTimeViewHolder: DeviceSettingsItemCheckAndTimeViewHolder = holder
            // Only the SettingItem case fills the views; the tags after this block are set either
            // way.
            val t: BaseEntity? = activity.itemList[position] as BaseEntity?
            var settingItem: SettingItem? = null
            if (t is SettingItem) {
                LogUtil.d("t is {}", t)
                settingItem = t as SettingItem
                checkAndTimeViewHolder.title.setText(settingItem.title)
                if (!StringUtils.isEmpty(settingItem.subTitle)) {
                    checkAndTimeViewHolder.subtitle.visibility = View.VISIBLE
                    checkAndTimeViewHolder.subtitle.setText(settingItem.subTitle)
                } else {
                    checkAndTimeViewHolder.subtitle.visibility = View.GONE
                }

                // Both times are first written as given; some modes below overwrite startTime with
                // a combined range.
                val scheduleStartTime = settingItem.timeInfo.startTime
                checkAndTimeViewHolder.startTime.setText(scheduleStartTime)
                var scheduleEndTime = settingItem.timeInfo.endTime
                checkAndTimeViewHolder.endTime.setText(scheduleEndTime)
                val model: String = settingItem.model
                // String.toBoolean is true only for "true" in any letter case; any other text
                // counts as off and selects the unallow icon.
                if (settingItem.value.toBoolean()) {
                    // Unlisted models get the same green icon as u20.
                    when (model) {
                        "u10" -> checkAndTimeViewHolder.checkbox
                            .setImageResource(R.drawable.device_setting_allow_yellow)
                        "u11" -> checkAndTimeViewHolder.checkbox
                            .setImageResource(R.drawable.device_setting_allow_yellow)
                        "u20" -> checkAndTimeViewHolder.checkbox
                            .setImageResource(R.drawable.device_setting_allow_green)
                        "u30" -> checkAndTimeViewHolder.checkbox
                            .setImageResource(R.drawable.device_setting_allow_blue)
                        "u31" -> checkAndTimeViewHolder.checkbox
                            .setImageResource(R.drawable.device_setting_allow_blue)
                        "u99" -> checkAndTimeViewHolder.checkbox
                            .setImageResource(R.drawable.device_setting_allow_orange)
                        else -> checkAndTimeViewHolder.checkbox
                            .setImageResource(R.drawable.device_setting_allow_green)
                    }
                } else {
                    checkAndTimeViewHolder.checkbox
                        .setImageResource(R.drawable.device_setting_unallow)
                }
                checkAndTimeViewHolder.endItemView
                    .setVisibility(if ((settingItem.endItem)) View.VISIBLE else View.GONE)

                val showTime = settingItem.timeInfo.showTime
                var startLine: View = checkAndTimeViewHolder.startLine;
                var weekline: View = checkAndTimeViewHolder.weekLine;
                var week_layout: View = checkAndTimeViewHolder.periodLayout;
                var start_layout: View = checkAndTimeViewHolder.startLayout;
                var end_layout: View = checkAndTimeViewHolder.endLayout;
                var endline: View = checkAndTimeViewHolder.endLine;
                // The time section opens only when showTime is set and the switch is on; otherwise
                // all six views are hidden. Each path sets every visibility it touches, because a
                // recycled holder keeps whatever an earlier item left.
                if (showTime && settingItem.value.toBoolean()) {
                    // By default the start block shows and the end block is hidden; only the else
                    // mode branch shows the end block again.
                    startLine.setVisibility(View.VISIBLE);
                    start_layout.setVisibility(View.VISIBLE);
                    end_layout.setVisibility(View.GONE);
                    endline.setVisibility(View.GONE);

                    var tv_start_time = checkAndTimeViewHolder.tvStartTime
                    when (settingItem.settingMode) {
                        // light schedule modes
                        12, 22, 32, 42, 52 -> {
                            tv_start_time.setText(
                                StringUtils.getString(R.string.device_settings_light_time, null))
                            // For example, start "22:00" and end "00:00" are passed to the format
                            // as "22:00" and "23:59". A range ending at midnight therefore reads
                            // as ending at 23:59, and other end times pass through unchanged.
                            checkAndTimeViewHolder.startTime.text = String.format(
                                StringUtils.getString(R.string.device_settings_disturb_time_format, null),
                                settingItem.timeInfo.startTime,
                                if (settingItem.timeInfo.endTime == "00:00") "23:59" else settingItem.timeInfo.endTime
                            )
                        }

                        // reminder modes
                        13, 23, 33, 43 -> {
                            tv_start_time.setText(
                                StringUtils.getString(R.string.device_settings_remind_time, null))
                            // Same combined range and 00:00 to 23:59 substitution as the light
                            // modes; only the label differs.
                            checkAndTimeViewHolder.startTime.text = String.format(
                                StringUtils.getString(R.string.device_settings_disturb_time_format, null),
                                settingItem.timeInfo.startTime,
                                if (settingItem.timeInfo.endTime == "00:00") "23:59" else settingItem.timeInfo.endTime
                            )
                        }

                        else -> {
                            // Other modes keep separate start and end rows, so startTime keeps the
                            // raw start time and endTime shows its own value.
                            end_layout.setVisibility(View.VISIBLE);
                            endline.setVisibility(View.VISIBLE);
                            tv_start_time.setText(
                                StringUtils.getString(R.string.device_settings_disturb_start, null))
                        }
                    }


                    // The week row is reachable only inside the expanded section, so a collapsed
                    // item never shows its period text.
                    if (settingItem.timeInfo.showWeek) {
                        weekline.setVisibility(View.VISIBLE)
                        week_layout.setVisibility(View.VISIBLE)
                        checkAndTimeViewHolder.endEvery
                            .setText(settingItem.timeInfo.periodWeek)
                    } else {
                        weekline.setVisibility(View.GONE)
                        week_layout.setVisibility(View.GONE)

                    }
                } else {
                    startLine.setVisibility(View.GONE)
                    endline.setVisibility(View.GONE)
                    weekline.setVisibility(View.GONE)
                    start_layout.setVisibility(View.GONE)
                    end_layout.setVisibility(View.GONE)
                    week_layout.setVisibility(View.GONE)

                }
            }
            // The checkbox, start and end blocks carry the item for the activity's click handling.
            // The row's own tag is replaced with a string instead of the item.
            checkAndTimeViewHolder.checkbox
                .setTag(R.id.id_view_data, activity.itemList[position])
            checkAndTimeViewHolder.startLayout
                .setTag(R.id.id_view_data, activity.itemList[position])
            checkAndTimeViewHolder.endLayout
                .setTag(R.id.id_view_data, activity.itemList[position])
            checkAndTimeViewHolder.itemView.setTag(R.id.id_view_data, "")
        } else if (holder is ItemViewHolder) {
            // Type 0 holders are TextViews built in onCreateViewHolder, so this sets the section
            // title and stops.
            if (getItemViewType(position) == 0) {
                val view: View = holder.itemView
                if (view is TextView) {
                    val tv_title: TextView = view
                    tv_title.setText((activity.itemList[position] as SettingItem).title)
                    return
                }
            }

            if (getItemViewType(position) == -1) {
                val view: View = holder.itemView
                if (view is Button) {

                    // Buttons carry a string resource id as an Int tag instead of an entity. This
                    // tag is what binding stores to mark delete apart from reboot, since both
                    // share navClickListener.
                    view.setTag(R.id.id_view_data, R.string.device_settings_delete_confirm)
                    return
                }
            }

            if (getItemViewType(position) == -2) {
                val view: View = holder.itemView
                if (view is Button) {
                    view.setTag(R.id.id_view_data, R.string.device_settings_reboot)
                    return
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            // The text size is given in pixels with COMPLEX_UNIT_PX, so it is applied as given,
            // with no further scaling by the system font setting.
            0 -> {
                val vh: ItemViewHolder =
                    ItemViewHolder(TextView(parent.getContext()))
                (vh.itemView as TextView).layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(45f))
                (vh.itemView as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtil.dp2px(14f).toFloat())
                (vh.itemView as TextView).setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                // Inside the 45dp height this leaves 45 - 19 - 8 = 18dp for text, which is centred
                // vertically, and indents it 24dp.
                vh.itemView.setPadding(
                    DensityUtil.dp2px(24f),
                    DensityUtil.dp2px(19f),
                    0,
                    DensityUtil.dp2px(8f)
                )
                (vh.itemView as TextView).gravity = Gravity.CENTER_VERTICAL
                holder = vh
            }

            // Check-and-time rows are created for types 4 and 5.
            4, 5 -> {
                val timeHolder = DeviceSettingsItemCheckAndTimeViewHolder(
                    ViewHelper.inflateView(
                        parent.context,
                        R.layout.device_settings_item_cb_time,
                        parent,
                        false,
                        "from(parent.context).inf\u2026                        )"
                    )
                )
                holder = timeHolder
                val checkbox: ImageView =
                    timeHolder.itemView.findViewById(R.id.device_setting_item_checkbox)
                val start_layout: ConstraintLayout =
                    timeHolder.itemView.findViewById(R.id.device_setting_item_start_ly)
                val end_layout: ConstraintLayout =
                    timeHolder.itemView.findViewById(R.id.device_setting_item_end_ly)
                val week_layout: ConstraintLayout =
                    timeHolder.itemView.findViewById(R.id.device_setting_item_period_ly)
                // Each time row sends checkbox, start, end, week and row clicks to the activity
                // itself, not to navClickListener.
                checkbox.setOnClickListener(activity)
                start_layout.setOnClickListener(activity)
                end_layout.setOnClickListener(activity)
                week_layout.setOnClickListener(activity)
                timeHolder.itemView.setOnClickListener(activity)
                // Type 5 adds a 12dp bottom margin, applied only when the params are
                // MarginLayoutParams; otherwise the row is left as inflated. RecyclerView reuses
                // holders only within the same view type, so this margin never carries over to a
                // type 4 row.
                if (viewType == 5) {
                    val params: ViewGroup.MarginLayoutParams?
                    val layoutParams: ViewGroup.LayoutParams? = timeHolder.itemView.layoutParams
                    params = if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams
                    } else {
                        null
                    }
                    if (params != null) {
                        params.bottomMargin = DensityUtil.dp2px(12f)
                    }
                }
            }

            // Check rows send both the select icon and the whole row to navClickListener.
            1, 2 -> {
                val checkHolder: DeviceSettingsItemCheckViewHolder =
                    DeviceSettingsItemCheckViewHolder(ViewHelper.inflateView(parent.context,
                        R.layout.device_settings_item,
                        parent,
                        false,
                        "from(parent.context).inf\u2026                        )"))
                holder = checkHolder
                val flag: Int = DeviceSettingsActivity.DEFAULT_FLAG
                val listener = activity.navClickListener
                checkHolder.selectIcon.setOnClickListener(listener)
                checkHolder.itemView.setOnClickListener(activity.navClickListener)
                // Type 2 is type 1 plus the same 12dp bottom margin, applied under the same
                // MarginLayoutParams condition.
                if (viewType == 2) {
                    val params: ViewGroup.MarginLayoutParams?
                    val layoutParams = checkHolder.itemView.layoutParams
                    params = if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams
                    } else {
                        null
                    }
                    if (params != null) {
                        params.bottomMargin = DensityUtil.dp2px(12f)
                    }
                }
            }

            -3 -> {
                val checkHolder: DeviceSettingsItemCheckViewHolder =
                    DeviceSettingsItemCheckViewHolder(ViewHelper.inflateView(parent.context,
                        R.layout.device_settings_item,
                        parent,
                        false,
                        "from(parent.context).inf\u2026                        )"))
                // setPadding replaces all four sides, so top and bottom become 0 while left and
                // right indent the row by 38dp and 24dp.
                checkHolder.itemView.setPadding(DensityUtil.dp2px(38f), 0, DensityUtil.dp2px(24f), 0)
                holder = checkHolder
                if (viewType == -4) {
                    val params: ViewGroup.MarginLayoutParams?
                    val layoutParams = checkHolder.itemView.layoutParams
                    params = if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams
                    } else {
                        null
                    }
                    if (params != null) {
                        params.bottomMargin = DensityUtil.dp2px(12f)
                    }
                }
                val flag: Int = DeviceSettingsActivity.DEFAULT_FLAG
                // Only the row is clickable here; the select icon gets no listener for this type.
                checkHolder.itemView.setOnClickListener(activity.navClickListener)
            }

            -1 -> {
                // The delete layout's root must be a Button, because the casts below throw
                // ClassCastException otherwise.
                val deleteHolder: ItemViewHolder =
                    ItemViewHolder(ViewHelper.inflateFromGroup(parent,
                        R.layout.device_setting_item_delete,
                        parent,
                        false))
                holder = deleteHolder
                val params: ViewGroup.MarginLayoutParams?
                val layoutParams = (deleteHolder.itemView as Button).layoutParams
                params = if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams
                } else {
                    null
                }
                if (params != null) {
                    // Adds a 1dp gap above the button, only when the params are
                    // MarginLayoutParams.
                    params.topMargin = DensityUtil.dp2px(1f)
                }
                (deleteHolder.itemView as Button).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                val deleteButton: View = deleteHolder.itemView
                val flag: Int = DeviceSettingsActivity.DEFAULT_FLAG
                deleteButton.setOnClickListener(activity.navClickListener)
            }

            -2 -> {
                // The reboot button reuses the delete layout. Its colour and text are set once
                // here, and binding later sets only its tag.
                val rebootHolder: ItemViewHolder =
                    ItemViewHolder(ViewHelper.inflateFromGroup(parent,
                        R.layout.device_setting_item_delete,
                        parent,
                        false))
                holder = rebootHolder
                (rebootHolder.itemView as Button).setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                (rebootHolder.itemView as Button).setText(R.string.device_settings_reboot)
                (rebootHolder.itemView as Button).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                val rebootButton: View = rebootHolder.itemView
                val flag: Int = DeviceSettingsActivity.DEFAULT_FLAG
                rebootButton.setOnClickListener(activity.navClickListener)
            }

            else -> holder = EmptyViewHolder(parent)
        }
        return holder
    }
}
