/*
 * Fills a three-column daily summary card from a DeviceMoreDaily item: a title and, per column, a
 * name, value, unit and a badge comparing the value with the previous period. bind casts the
 * untyped item to TypedItem and hands it to render. render acts only on a DeviceMoreDaily with at
 * least three entries, and it uses just the first three, in order left, middle and right. Each
 * column's name goes through applyForceStyle and each badge through bindBalance. For model "u10"
 * the right value is split across two value/unit pairs as minutes and seconds.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import app.device.model2.DeviceMoreDaily

import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceInfoMoreDailyHolder(itemView: View) : RenderItemViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.tv_title)

    /**
     * Unlike the other views these three name views are public, so code holding the holder can
     * reach them.
     */
    val leftName: TextView = itemView.findViewById(R.id.tv_left_name)
    val middleName: TextView = itemView.findViewById(R.id.tv_middle_name)
    val rightName: TextView = itemView.findViewById(R.id.tv_right_name)

    private val leftValue: TextView = itemView.findViewById(R.id.tv_left_value)
    private val leftUnit: TextView = itemView.findViewById(R.id.tv_left_unit)

    private val middleValue: TextView = itemView.findViewById(R.id.tv_middle_value)
    private val middleUnit: TextView = itemView.findViewById(R.id.tv_middle_unit)

    private val rightValue: TextView = itemView.findViewById(R.id.tv_right_value)
    private val rightUnit: TextView = itemView.findViewById(R.id.tv_right_unit)
    private val rightSecondValue: TextView = itemView.findViewById(R.id.tv_right_second_value)
    private val rightSecondUnit: TextView = itemView.findViewById(R.id.tv_right_second_unit)

    private val leftBalanceTips: TextView = itemView.findViewById(R.id.tv_left_balance_title)
    private val leftBalanceContent: TextView =
        itemView.findViewById(R.id.tv_left_balance_content)

    private val middleBalanceTips: TextView =
        itemView.findViewById(R.id.tv_middle_balance_title)
    private val middleBalanceContent: TextView =
        itemView.findViewById(R.id.tv_middle_balance_content)

    private val rightBalanceTips: TextView = itemView.findViewById(R.id.tv_right_balance_title)
    private val rightBalanceContent: TextView =
        itemView.findViewById(R.id.tv_right_balance_content)

    /**
     * Picks one of four styles for a badge. With no previous data it shows a gray "-". A zero diff
     * shows the flat string. A positive diff shows an up arrow and a "+" prefix, so diff 3 with
     * unit "kg" gives "+3kg". A negative diff shows a down arrow, with the minus coming from the
     * Int itself, so -2 gives "-2kg". A null unit is printed by the string template as the text
     * null.
     */
    private fun bindBalance(
        tv: TextView,
        unit: String?,
        diff: Int,
        hasPrevData: Boolean
    ) {

        if (!hasPrevData) {
            // Every branch resets the drawable, color and padding because holders are recycled,
            // and an arrow from an earlier bind would otherwise stay on the view.
            tv.setCompoundDrawablesRelative(null, null, null, null)
            tv.setTextColor(ColorUtils.getColor(R.color.device_home_text_gray))
            tv.compoundDrawablePadding = 0
            tv.text = "-"
        } else if (diff == 0) {
            tv.setCompoundDrawablesRelative(null, null, null, null)
            tv.setTextColor(ColorUtils.getColor(R.color.device_info_more_daily_flat))
            tv.compoundDrawablePadding = 0
            tv.text = StringUtils.getString(R.string.device_more_day_balance_flat, null)
        } else if (diff > 0) {
            val imageDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.device_info_more_diff_high)
            // A 5dp gap between the text and the arrow, converted to pixels for this screen's
            // density.
            tv.compoundDrawablePadding = DensityUtil.dp2px(5f)
            // setCompoundDrawablesRelative draws with the drawable's existing bounds, so they are
            // set here to its minimum size first.
            imageDrawable?.setBounds(0, 0, imageDrawable.minimumWidth, imageDrawable.minimumHeight)
            tv.setCompoundDrawablesRelative(null, null, imageDrawable, null)
            tv.setTextColor(ColorUtils.getColor(R.color.device_info_more_daily_high))
            val sb = "+$diff$unit"
            tv.text = sb
        } else {
            val imageDrawable =
                ContextCompat.getDrawable(itemView.context, R.drawable.device_info_more_diff_low)
            tv.compoundDrawablePadding = DensityUtil.dp2px(5f)
            imageDrawable?.setBounds(0, 0, imageDrawable.minimumWidth, imageDrawable.minimumHeight)
            tv.setCompoundDrawablesRelative(null, null, imageDrawable, null)
            tv.setTextColor(ColorUtils.getColor(R.color.device_info_more_daily_low))
            val sb = "$diff$unit"
            tv.text = sb
        }
    }

    /**
     * A non-null item that is not a TypedItem makes this cast throw ClassCastException.
     */
    override fun bind(data: Any?) {
        render(data as TypedItem?)
    }

    fun render(data: TypedItem?) {
        LogUtil.d("render is {}", data)
        when (data) {
            is DeviceMoreDaily -> {
                title.text = data.title
                data.items?.let {
                    // With fewer than three entries nothing is touched, so the views keep what an
                    // earlier bind put in them.
                    if (it.size >= 3) {
                        leftName.text = data.items!![0].name
                        leftValue.text = it[0].value.toString()
                        leftUnit.text = it[0].unit
                        applyForceStyle(leftName, it[0].name, data.items!![0].desc)
                        middleName.text = it[1].name
                        middleValue.text = it[1].value.toString()
                        middleUnit.text = it[1].unit
                        applyForceStyle(middleName, it[1].name, data.items!![1].desc)
                        rightName.text = it[2].name
                        // Only "u10" gets the minutes-and-seconds layout; every other model shows
                        // the raw value with its own unit.
                        if (data.deviceModel == "u10") {
                            // value is a duration in seconds, shown as minutes and seconds
                            val second: Int = data.items!![2].value
                            // Integer division and remainder split the seconds, e.g. 125 gives
                            // minute 2 and restSecond 5.
                            val minute: Int = second / 60
                            val restSecond: Int = second % 60
                            rightValue.text = minute.toString()
                            rightUnit.text = StringUtils.getString(R.string.minute, null)
                            rightSecondValue.text = restSecond.toString()
                            rightSecondUnit.text = StringUtils.getString(R.string.second, null)
                            rightSecondValue.visibility = View.VISIBLE
                            rightSecondUnit.visibility = View.VISIBLE
                        } else {
                            rightValue.text = data.items!![2].value.toString()
                            rightUnit.text = it[2].unit
                            // The second value/unit pair is hidden again here because a recycled
                            // view may still show it from a "u10" bind.
                            rightSecondValue.visibility = View.GONE
                            rightSecondUnit.visibility = View.GONE
                        }
                        applyForceStyle(rightName, data.items!![2].name, data.items!![2].desc)
                        // The badge unit, diff and hasPrevData for each column come from the same
                        // entry as that column's value.
                        bindBalance(
                            leftBalanceContent,
                            data.items!![0].unit,
                            it[0].diff,
                            data.items!![0].hasPrevData
                        )
                        bindBalance(
                            middleBalanceContent,
                            data.items!![1].unit,
                            it[1].diff,
                            data.items!![1].hasPrevData
                        )
                        bindBalance(
                            rightBalanceContent,
                            data.items!![2].unit,
                            it[2].diff,
                            data.items!![2].hasPrevData
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * When name equals the string resource, the view gets a trailing gray icon at its
         * intrinsic size with a 2dp gap. The name and desc are stored as view tags under
         * id_view_holder and id_view_data for whoever reads them later. For any other name the
         * icon and gap are removed.
         */
        fun applyForceStyle(textView: TextView, name: String?, desc: String?) {
            if (name == StringUtils.getString(R.string.device_more_catta_force_content, null)) {
                val drawable = AppCompatResources.getDrawable(
                    textView.context,
                    R.drawable.common_more_gray_icon
                )
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                textView.compoundDrawablePadding = DensityUtil.dp2px(2f)
                textView.setTag(R.id.id_view_holder, name)
                textView.setTag(R.id.id_view_data, desc)
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                textView.compoundDrawablePadding = DensityUtil.dp2px(0f)
            }
        }
    }
}
