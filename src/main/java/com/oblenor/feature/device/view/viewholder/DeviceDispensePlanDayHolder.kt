/*
 * Shows one week as seven day columns, Sunday first, and tracks one chosen day. render() fills in
 * the day names, gives each dot the shared click handler, and shows a mark under each day whose
 * plan count is above zero. The chosen day lives in selectedDay and survives rebinds. It is only
 * set to today while it is still -1. Both a click and render() go through updateSelection(), which
 * paints the chosen dot with one drawable and the other six grey.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.device.model2.WeeklyMealPlanEntity
import java.util.Calendar
import com.oblenor.common.widget.DeviceClickListener
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.melvilia.R

class DeviceDispensePlanDayHolder(itemView: View, listener: DeviceClickListener) : ItemViewHolder(itemView) {
    val weekDayNames = itemView.resources.getStringArray(R.array.week_day)
    val titleText: TextView = itemView.findViewById(R.id.tv_title)
    val dayText0: TextView = itemView.findViewById(R.id.tv_day_0)
    val dayText1: TextView = itemView.findViewById(R.id.tv_day_1)
    val dayText2: TextView = itemView.findViewById(R.id.tv_day_2)
    val dayText3: TextView = itemView.findViewById(R.id.tv_day_3)
    val dayText4: TextView = itemView.findViewById(R.id.tv_day_4)
    val dayText5: TextView = itemView.findViewById(R.id.tv_day_5)
    val dayText6: TextView = itemView.findViewById(R.id.tv_day_6)
    val dotIcon0: ImageView = itemView.findViewById(R.id.iv_0)
    val dotIcon1: ImageView = itemView.findViewById(R.id.iv_1)
    val dotIcon2: ImageView = itemView.findViewById(R.id.iv_2)
    val dotIcon3: ImageView = itemView.findViewById(R.id.iv_3)
    val dotIcon4: ImageView = itemView.findViewById(R.id.iv_4)
    val dotIcon5: ImageView = itemView.findViewById(R.id.iv_5)
    val dotIcon6: ImageView = itemView.findViewById(R.id.iv_6)
    val selectIcon0: ImageView = itemView.findViewById(R.id.iv_select_0)
    val selectIcon1: ImageView = itemView.findViewById(R.id.iv_select_1)
    val selectIcon2: ImageView = itemView.findViewById(R.id.iv_select_2)
    val selectIcon3: ImageView = itemView.findViewById(R.id.iv_select_3)
    val selectIcon4: ImageView = itemView.findViewById(R.id.iv_select_4)
    val selectIcon5: ImageView = itemView.findViewById(R.id.iv_select_5)
    val selectIcon6: ImageView = itemView.findViewById(R.id.iv_select_6)
    /**
     * render() attaches this handler only to the seven dots, so indexOf returns 0..6. The
     * selection is repainted before the outer listener runs, so the listener sees the new state.
     */
    val clickHandler = View.OnClickListener { v ->
        selectedDay = listOf(dotIcon0, dotIcon1, dotIcon2, dotIcon3, dotIcon4, dotIcon5, dotIcon6).indexOf(v)
        updateSelection(selectedDay)
        listener.onClick(v)
    }
    /**
     * -1 means no day chosen yet. render() then swaps in today, and clicks overwrite it, so later
     * rebinds keep the user's choice.
     */
    var selectedDay : Int = -1

    /**
     * Any position outside 0..6, such as -1, leaves all seven dots grey.
     */
    fun updateSelection(position : Int) {
        dotIcon0.setImageResource(if (position == 0) R.drawable.device_dispense_today_plan_close else R.drawable.device_information_oval_grey)
        dotIcon1.setImageResource(if (position == 1) R.drawable.device_dispense_today_plan_close else R.drawable.device_information_oval_grey)
        dotIcon2.setImageResource(if (position == 2) R.drawable.device_dispense_today_plan_close else R.drawable.device_information_oval_grey)
        dotIcon3.setImageResource(if (position == 3) R.drawable.device_dispense_today_plan_close else R.drawable.device_information_oval_grey)
        dotIcon4.setImageResource(if (position == 4) R.drawable.device_dispense_today_plan_close else R.drawable.device_information_oval_grey)
        dotIcon5.setImageResource(if (position == 5) R.drawable.device_dispense_today_plan_close else R.drawable.device_information_oval_grey)
        dotIcon6.setImageResource(if (position == 6) R.drawable.device_dispense_today_plan_close else R.drawable.device_information_oval_grey)
    }

    /**
     * Binds the seven days, Sunday first: the day names, the dots that take the day clicks, and a
     * select mark on each day that has meal plans. With no day picked yet, today is marked.
     */
    fun render(plans: WeeklyMealPlanEntity?) {
        // The order runs Sunday to Saturday, so index i matches dot i, text i and weekDayNames[i].
        // The string array needs at least seven entries. A null plan makes every day null, which
        // counts as 0.
        val days = listOf(plans?.sun, plans?.mon, plans?.tue, plans?.wed, plans?.thur, plans?.fri, plans?.sat)
        val texts = listOf(dayText0, dayText1, dayText2, dayText3, dayText4, dayText5, dayText6)
        val dots = listOf(dotIcon0, dotIcon1, dotIcon2, dotIcon3, dotIcon4, dotIcon5, dotIcon6)
        val marks = listOf(selectIcon0, selectIcon1, selectIcon2, selectIcon3, selectIcon4, selectIcon5, selectIcon6)
        for (i in 0 until 7) {
            texts[i].text = weekDayNames[i]
            dots[i].setOnClickListener(clickHandler)
            // INVISIBLE rather than GONE, so a day with no plans keeps its space and the columns
            // stay lined up.
            marks[i].visibility = if ((days[i]?.count ?: 0) > 0) View.VISIBLE else View.INVISIBLE
        }
        if (selectedDay < 0) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 gives the list
            // index, so a Wednesday (4) selects dot 3.
            selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
        }
        updateSelection(selectedDay)
    }

    companion object {
        const val ZERO = 0
    }
}
