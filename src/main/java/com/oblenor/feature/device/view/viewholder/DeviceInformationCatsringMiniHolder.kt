/*
 * Binds a DeviceStatusInfo item into a two-column card with three mode indicators. The left column
 * copies its title, value and unit text straight from the item. The right column turns
 * middleValue, a count of seconds, into separate minute and second figures with localized unit
 * labels. catspringMiniMode then picks which one of the three icons gets its "on" drawable and
 * which label gets the level-1 text colour; the other two get "off" drawables and the level-4
 * colour. bind casts its argument and forwards it to render, which ignores anything that is not a
 * DeviceStatusInfo.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.model2.DeviceStatusInfo
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.CustomTextView
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * Views are looked up once, when the holder is built, so the layout must contain every id used
 * below; each render call only rewrites their text, images and colours.
 */
class DeviceInformationCatsringMiniHolder(itemView: View) : RenderItemViewHolder(itemView) {
    val leftTitle = itemView.findViewById<TextView>(R.id.tv_left_title)

    val rightTitle = itemView.findViewById<TextView>(R.id.tv_right_title)

    val leftValue = itemView.findViewById<CustomTextView>(R.id.tv_left_value)

    val minuteValue = itemView.findViewById<CustomTextView>(R.id.tv_minute_value)

    val secondValue = itemView.findViewById<CustomTextView>(R.id.tv_second_value)

    val leftUnit = itemView.findViewById<TextView>(R.id.tv_left_unit)

    val minuteUnit = itemView.findViewById<TextView>(R.id.tv_minute_unit)

    val secondUnit = itemView.findViewById<TextView>(R.id.tv_second_unit)

    val enduranceIcon = itemView.findViewById<ImageView>(R.id.iv_mode_endurance)

    val enduranceLabel = itemView.findViewById<TextView>(R.id.tv_mode_endurance)

    val continuedIcon = itemView.findViewById<ImageView>(R.id.iv_mode_continued)

    val continuedLabel = itemView.findViewById<TextView>(R.id.tv_mode_continued)

    val inductionIcon = itemView.findViewById<ImageView>(R.id.iv_mode_induction)

    val inductionLabel = itemView.findViewById<TextView>(R.id.tv_mode_induction)

    val leftLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_left)

    val rightLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_right)


    fun render(t: TypedItem?) {
        if (t is DeviceStatusInfo) {
            LogUtil.d("t is {}", t)
            leftTitle.text = t.leftTitle
            // The right-hand title shows the item's middleTitle, and this holder never reads
            // rightTitle or rightValue from the item.
            rightTitle.text = t.middleTitle
            leftValue.text = t.leftValue
            // An empty middleValue counts as zero seconds; any other text must parse as a whole
            // number for toInt to succeed. Example: "135" gives 2 minutes (135 / 60) and 15
            // seconds (135 % 60), shown as 2 and 15.
            var useDuration = if (StringUtils.isEmpty(t.middleValue)) 0 else t.middleValue.toInt()
            val minutes = useDuration / 60
            val seconds = useDuration % 60
            minuteValue.text = minutes.toString()
            minuteUnit.text = StringUtils.getString(R.string.minute)
            secondValue.text = seconds.toString()
            secondUnit.text = StringUtils.getString(R.string.second)
            leftUnit.text = t.leftValueUnit
            // Each known mode highlights exactly one indicator; a value other than 1, 2 or 3
            // matches no branch and leaves the icons and label colours as an earlier bind left
            // them.
            when (t.catspringMiniMode) {
                1 -> { // 持续模式
                    enduranceIcon.setImageResource(R.drawable.device_setting_icon_catspring_mini_endurance_off)
                    continuedIcon.setImageResource(R.drawable.device_setting_icon_catspring_mini_continued_on)
                    inductionIcon.setImageResource(R.drawable.device_setting_icon_catspring_mini_induction_off)

                    enduranceLabel.setTextColor(ColorUtils.getColor(R.color.common_text_level_4))
                    continuedLabel.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                    inductionLabel.setTextColor(ColorUtils.getColor(R.color.common_text_level_4))
                }

                2 -> { //感应
                    enduranceIcon.setImageResource(R.drawable.device_setting_icon_catspring_mini_endurance_off)
                    continuedIcon.setImageResource(R.drawable.device_setting_icon_catspring_mini_continued_off)
                    inductionIcon.setImageResource(R.drawable.device_setting_icon_catspring_mini_induction_on)

                    enduranceLabel.setTextColor(ColorUtils.getColor(R.color.common_text_level_4))
                    continuedLabel.setTextColor(ColorUtils.getColor(R.color.common_text_level_4))
                    inductionLabel.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                }

                3 -> { //耐饮
                    enduranceIcon.setImageResource(R.drawable.device_setting_icon_catspring_mini_endurance_on)
                    continuedIcon.setImageResource(R.drawable.device_setting_icon_catspring_mini_continued_off)
                    inductionIcon.setImageResource(R.drawable.device_setting_icon_catspring_mini_induction_off)

                    enduranceLabel.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                    continuedLabel.setTextColor(ColorUtils.getColor(R.color.common_text_level_4))
                    inductionLabel.setTextColor(ColorUtils.getColor(R.color.common_text_level_4))
                }
            }
        }
    }

    /**
     * A null argument passes the cast and renders nothing, while a non-null value that is not a
     * TypedItem makes the cast throw ClassCastException.
     */
    override fun bind(t: Any?) {
        render(t as TypedItem?)
    }
}
