/*
 * Holds the views of a left/right comparison card and formats a signed daily difference into a
 * TextView. bind is empty, so callers fill the card through the public view fields and call
 * setDiffText once for each difference label. setDiffText picks one of four styles: no value,
 * zero, gain or loss. Each style resets the colour, icon and padding, because a recycled holder
 * may still carry the style of an earlier item.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import kotlin.math.abs

class DeviceInfoMoreCatquanHolder(itemView: View) : RenderItemViewHolder(itemView) {
    val titleText: TextView = itemView.findViewById(R.id.tv_title)

    val leftNameText: TextView = itemView.findViewById(R.id.tv_left_name)
    val rightNameText: TextView = itemView.findViewById(R.id.tv_right_name)

    val leftValue1Text: TextView = itemView.findViewById(R.id.tv_left_value_1)
    val leftUnit1Text: TextView = itemView.findViewById(R.id.tv_left_unit_1)
    val leftValue2Text: TextView = itemView.findViewById(R.id.tv_left_value_2)
    val leftUnit2Text: TextView = itemView.findViewById(R.id.tv_left_unit_2)

    val rightValue1Text: TextView = itemView.findViewById(R.id.tv_right_value_1)
    val rightUnit1Text: TextView = itemView.findViewById(R.id.tv_right_unit_1)
    val rightValue2Text: TextView = itemView.findViewById(R.id.tv_right_value_2)
    val rightUnit2Text: TextView = itemView.findViewById(R.id.tv_right_unit_2)

    val leftBalanceText: TextView = itemView.findViewById(R.id.tv_left_balance_content)
    val rightBalanceText: TextView = itemView.findViewById(R.id.tv_right_balance_content)


    /**
     * Styles timeText from diff. When hasValue is false, diff is ignored. Only whether timeFormat
     * is empty matters; its content is never read. A non-empty timeFormat treats diff as seconds
     * and shows minutes plus seconds, and an empty one shows the raw number followed by unit.
     */
    fun setDiffText(
        timeText: TextView,
        diff: Int,
        unit: String,
        hasValue: Boolean,
        timeFormat: String
    ) {
        if (!hasValue) {
            timeText.setCompoundDrawablesRelative(null, null, null, null)
            timeText.setTextColor(ColorUtils.getColor(R.color.device_home_text_gray))
            // Padding is cleared as well, so a gap left from an earlier gain or loss icon does not
            // stay beside the dash.
            timeText.compoundDrawablePadding = 0
            timeText.text = "-"
        } else {
            if (diff == 0) {
                timeText.setCompoundDrawablesRelative(null, null, null, null)
                timeText.setTextColor(ColorUtils.getColor(R.color.device_info_more_daily_flat))
                timeText.compoundDrawablePadding = 0
                timeText.text =
                    StringUtils.getString(R.string.device_more_day_balance_flat, null)
            } else if (diff > 0) {
                val drawable =
                    ContextCompat.getDrawable(itemView.context, R.drawable.device_info_more_diff_high)
                timeText.compoundDrawablePadding = DensityUtil.dpToPx(5f)
                // setCompoundDrawablesRelative draws the drawable at its own bounds, so without
                // setBounds the icon would have zero size. The safe call skips this if the
                // drawable could not be loaded.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                timeText.setCompoundDrawablesRelative(null, null, drawable, null)
                timeText.setTextColor(ColorUtils.getColor(R.color.device_info_more_daily_high))

                if (StringUtils.isEmpty(timeFormat)) {
                    // Int.toString gives no plus sign, so one is added by hand. For example, diff
                    // 3 with unit "g" shows "+3g".
                    timeText.text = "+" + diff + unit
                } else {
                    // For example, diff 125 gives minute 2 and second 5, which shows as "2" +
                    // minute text + "5" + second text.
                    val minute: Int = diff / 60
                    val second: Int = diff % 60
                    timeText.text = minute.toString() + StringUtils.getString(
                        R.string.minute,
                        null
                    ) + second + StringUtils.getString(R.string.second, null)
                }
            } else {
                val drawable =
                    ContextCompat.getDrawable(itemView.context, R.drawable.device_info_more_diff_low)
                timeText.compoundDrawablePadding = DensityUtil.dpToPx(5f)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                timeText.setCompoundDrawablesRelative(null, null, drawable, null)
                timeText.setTextColor(ColorUtils.getColor(R.color.device_info_more_daily_low))

                if (StringUtils.isEmpty(timeFormat)) {
                    // The minus sign comes from the negative number itself. For example, -3 with
                    // unit "g" shows "-3g".
                    timeText.text = diff.toString() + unit
                } else {
                    // abs keeps both parts non-negative. Without it, -125 would give -2 and -5 and
                    // repeat the sign in the seconds. With it, the text reads "-2" minute text "5"
                    // second text.
                    val diffValue = abs(diff)
                    val minute: Int = diffValue / 60
                    val second: Int = diffValue % 60
                    timeText.text = "-" + minute + StringUtils.getString(
                        R.string.minute,
                        null
                    ) + second + StringUtils.getString(R.string.second, null)
                }
            }
        }
    }

    override fun bind(data: Any?) {
    }

}
