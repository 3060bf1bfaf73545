/*
 * Draws the header of a device timeline: a seven-cell strip of the last seven days ending with
 * today, a date label, and a manager link with an arrow. The constructor builds the inner grid
 * adapter over the shared days list and selectedIndex. render(DeviceModelInfo) picks the selection
 * colors by model, refills days, resets the selection to the last slot and asks the adapter to
 * redraw. Clicks on day cells go to a DayClickHelper built with this holder and the listener. days
 * starts empty, so the strip shows nothing until render has run.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import devicelistener.DayClickHelper
import app.device.model2.DeviceModelInfo
import app.support.DateUtil

import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import viewutil.ViewHelper

import java.util.ArrayList
import java.util.Calendar

import com.oblenor.common.widget.recyclerview.Bindable

class DeviceInfoTimeLineHeadViewHolder (
    itemView: View, listener: View.OnClickListener?
):RecyclerView.ViewHolder (itemView), Bindable {

    private val daysList: RecyclerView
    private val dateView: TextView
    private val managerView: TextView
    private val arrowView: View

    /**
     * Built in a field initializer, so it already exists when the init block below attaches it to
     * each day cell.
     */
    private val clickHelper = DayClickHelper(this, listener)
    private val days: ArrayList<Long> = ArrayList(7)
    /**
     * Index 6 is the last of the seven days, which is today once render has filled the list.
     */
    var selectedIndex = 6
    /**
     * The adapter indexes this array with Calendar.DAY_OF_WEEK minus 1, so its first entry must be
     * the Sunday name, since Calendar.SUNDAY is 1.
     */
    private val weekNames = itemView.context.resources.getStringArray(R.array.week)
    /**
     * These defaults match the "u10"/"u11" style; a model not named in render's when keeps the
     * colors from the previous render.
     */
    private var selectedBackground = R.drawable.selector_yellow_btn
    private var selectedTextColor = ColorUtils.getColor(R.color.common_text_level_1)
    private var normalTextColor = ColorUtils.getColor(R.color.common_text_level_1)

    init {
        daysList = itemView.findViewById(R.id.rv_days)
        dateView = itemView.findViewById(R.id.tv_date)
        managerView = itemView.findViewById(R.id.tv_manager)
        arrowView = itemView.findViewById(R.id.iv_arrow)
        managerView.setOnClickListener(listener)
        arrowView.setOnClickListener(listener)
        itemView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Seven spans, so the seven days fill exactly one row.
        daysList.layoutManager = GridLayoutManager(itemView.context, 7, GridLayoutManager.VERTICAL, false)
        daysList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return days.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is ItemViewHolder) {
                    val day = days[position]
                    val dayView: TextView = holder.getView(R.id.tv_day) as TextView
                    val dateView: TextView = holder.getView(R.id.tv_date) as TextView
                    val instance = Calendar.getInstance()
                    instance.timeInMillis = day
                    // The day of the month is zero-padded to two digits, e.g. 5 becomes "05".
                    val date = String.format("%02d", instance[Calendar.DATE])
                    dateView.text = date
                    if (DateUtils.isToday(day)) {
                        dayView.text = StringUtils.getString(R.string.today, null)
                    } else {
                        val weekId: Int = instance[Calendar.DAY_OF_WEEK]
                        // For a Monday, DAY_OF_WEEK is 2, which reads weekNames[1].
                        dayView.text = weekNames[weekId - 1]
                    }
                    if (selectedIndex == position) {
                        dateView.setTextColor(selectedTextColor)
                        dateView.setBackgroundResource(selectedBackground)
                        // Qualified to reach the header's date label, which the cell's local
                        // dateView shadows. The header shows the selected cell's day label,
                        // "today" or a weekday name, rather than its date.
                        this@DeviceInfoTimeLineHeadViewHolder.dateView.text = dayView.text
                    } else {
                        dateView.setTextColor(normalTextColor)
                        dateView.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                        dateView.setBackgroundResource(R.color.colorTransparent)
                    }
                    holder.itemView.setTag(R.id.id_position, position)
                    holder.itemView.setTag(R.id.id_view_data, day)
                    // itemView here resolves to the header's own view, so each cell carries the
                    // header's id_data tag alongside its position and day millis.
                    holder.itemView.setTag(R.id.id_data, itemView.getTag(R.id.id_data))
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val holder = ItemViewHolder(
                    ViewHelper.inflateFromGroup(
                        parent,
                        R.layout.device_view_day_item,
                        parent,
                        false
                    )
                )
                holder.getView<View>(R.id.tv_date)
                holder.getView<View>(R.id.tv_day)
                holder.itemView.setOnClickListener(clickHelper)
                return holder
            }
        }
    }

    /**
     * Anything other than a DeviceModelInfo is logged and otherwise ignored.
     */
    fun render(data: BaseEntity?) {
        LogUtil.d("render:{}", data)
        when (data) {
            is DeviceModelInfo -> {
                val model = data.model
                when (model) {
                    "u20" -> {
                        selectedBackground = R.drawable.selector_green_btn
                        selectedTextColor = ColorUtils.getColor(R.color.colorWhite)
                        normalTextColor = ColorUtils.getColor(R.color.common_text_level_1)
                    }
                    "u30", "u31" -> {
                        selectedBackground = R.drawable.selector_gradient_blue_btn
                        selectedTextColor = ColorUtils.getColor(R.color.colorWhite)
                        normalTextColor = ColorUtils.getColor(R.color.common_text_level_1)
                    }
                    "u99" -> {
                        selectedBackground = R.drawable.selector_orange_btn
                        selectedTextColor = ColorUtils.getColor(R.color.colorWhite)
                        normalTextColor = ColorUtils.getColor(R.color.common_text_level_1)
                    }
                    "u10", "u11" -> {
                        selectedBackground = R.drawable.selector_yellow_btn
                        selectedTextColor = ColorUtils.getColor(R.color.common_text_level_1)
                        normalTextColor = ColorUtils.getColor(R.color.common_text_level_1)
                    }
                }
                // The manager link and its arrow show only for "u10" or "u11" with a cat record;
                // both are hidden in every other case.
                val showManager =
                    (model == "u10" || model == "u11") && data.hasCatRecord
                managerView.visibility =
                    if (showManager) View.VISIBLE else View.GONE
                arrowView.visibility =
                    if (showManager) View.VISIBLE else View.GONE
                days.clear()
                val today = DateUtil.getAdjustedMillis()
                // the last seven days, oldest first, ending with today
                var i = 6
                while (i > -1) {
                    // 86400000 is the number of milliseconds in a day. i runs from 6 down to 0, so
                    // index 0 holds six days back and index 6 holds today. The largest product,
                    // 86400000 times 6, still fits in an Int before it is added to the Long.
                    days.add(today - 86400000 * i)
                    i--
                }
                // Each render moves the selection back to today, whatever cell was chosen before.
                selectedIndex = 6
                daysList.adapter?.notifyDataSetChanged()
            }
        }
    }
}
