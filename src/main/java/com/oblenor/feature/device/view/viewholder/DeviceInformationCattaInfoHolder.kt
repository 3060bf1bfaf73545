/*
 * Fills a three-column device status card and a row of auto-clean, cover-lock and mode indicators
 * from a DeviceStatusInfo. Titles and the left and middle values are copied straight from the
 * item. The right column depends on deviceModel: for "u10" it splits rightValue seconds into
 * minutes and seconds, and for other models it shows rightValue and its unit as text. The
 * cattaAutoClean and cattaAutoCover flags set the indicator drawables and label colours, while
 * cattaMode, isNewHardware and cattaAutoClean together choose the mode icon. Tips with text reveal
 * their tip icon and attach that text as a view tag.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.model2.DeviceStatusInfo
import app.support.VersionComparator
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.CustomTextView
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/***
 * 设备CattaInfo
 *
 */
class DeviceInformationCattaInfoHolder(itemView: View) : RenderItemViewHolder(itemView) {
    val leftTitle = itemView.findViewById<TextView>(com.oblenor.melvilia.R.id.tv_left_title)
    val middleTitle =
        itemView.findViewById<TextView>(com.oblenor.melvilia.R.id.tv_middle_title)
    val rightTitle =
        itemView.findViewById<TextView>(com.oblenor.melvilia.R.id.tv_right_title)
    val leftTipIcon =
        itemView.findViewById<ImageView>(com.oblenor.melvilia.R.id.iv_left_tip)
    val middleTipIcon =
        itemView.findViewById<ImageView>(com.oblenor.melvilia.R.id.iv_middle_tip)
    val rightTipIcon =
        itemView.findViewById<ImageView>(com.oblenor.melvilia.R.id.iv_right_tip)

    val leftValue =
        itemView.findViewById<CustomTextView>(com.oblenor.melvilia.R.id.tv_left_value)
    val middleValue =
        itemView.findViewById<CustomTextView>(com.oblenor.melvilia.R.id.tv_middle_value)
    val rightValue =
        itemView.findViewById<CustomTextView>(com.oblenor.melvilia.R.id.tv_right_value)
    /**
     * This second value/unit pair is used only for the "u10" minutes-and-seconds layout; render
     * sets it to GONE for every other model.
     */
    val rightSecondValue =
        itemView.findViewById<CustomTextView>(com.oblenor.melvilia.R.id.tv_right_second_value)
    val leftUnit = itemView.findViewById<TextView>(com.oblenor.melvilia.R.id.tv_left_unit)
    val middleUnit =
        itemView.findViewById<TextView>(com.oblenor.melvilia.R.id.tv_middle_unit)
    val rightUnit =
        itemView.findViewById<TextView>(com.oblenor.melvilia.R.id.tv_right_unit)
    val rightSecondUnit =
        itemView.findViewById<TextView>(com.oblenor.melvilia.R.id.tv_right_second_unit)
    val autoCleanIcon = itemView.findViewById<ImageView>(com.oblenor.melvilia.R.id.iv_auto_clean)
    val autoCoverIcon = itemView.findViewById<ImageView>(com.oblenor.melvilia.R.id.iv_auto_cover)
    val cattaModeIcon = itemView.findViewById<ImageView>(com.oblenor.melvilia.R.id.iv_catta_mode)
    val cattaCleanIcon = itemView.findViewById<ImageView>(com.oblenor.melvilia.R.id.iv_catta_clean)
    val modeCleanText = itemView.findViewById<TextView>(com.oblenor.melvilia.R.id.tv_mode_clean)
    val cattaModeText = itemView.findViewById<TextView>(com.oblenor.melvilia.R.id.tv_catta_mode)
    val cattaCleanText = itemView.findViewById<TextView>(com.oblenor.melvilia.R.id.tv_catta_clean)
    val autoCoverText = itemView.findViewById<TextView>(R.id.tv_auto_cover)
    val leftLayout = itemView.findViewById<ConstraintLayout>(com.oblenor.melvilia.R.id.cl_left)
    val middleLayout = itemView.findViewById<ConstraintLayout>(com.oblenor.melvilia.R.id.cl_middle)
    val rightLayout = itemView.findViewById<ConstraintLayout>(com.oblenor.melvilia.R.id.cl_right)

    fun render(t: TypedItem?) {
        if (t is DeviceStatusInfo) {
            LogUtil.d("t is {}", t)
            leftTitle.text = t.leftTitle
            middleTitle.text = t.middleTitle
            rightTitle.text = t.rightTitle
            leftValue.text = t.leftValue
            middleValue.text = t.middleValue
            // Both branches set the visibility of the second pair, so a recycled holder always
            // matches the model of the item it is now bound to.
            if (t.deviceModel == "u10") {
                rightSecondValue.visibility = View.VISIBLE
                rightSecondUnit.visibility = View.VISIBLE
                // An empty rightValue counts as zero seconds; otherwise it must be whole-number
                // text for toInt. Example: "59" gives 0 minutes and 59 seconds, and "600" gives 10
                // minutes and 0 seconds.
                var useDuration = if (StringUtils.isEmpty(t.rightValue)) 0 else t.rightValue.toInt()
                val minutes = useDuration / 60
                val seconds = useDuration % 60
                rightValue.text = minutes.toString()
                rightUnit.text = StringUtils.getString(R.string.minute)
                rightSecondValue.text = seconds.toString()
                rightSecondUnit.text = StringUtils.getString(R.string.second)
                // When compareVersion of hardwareVer against "2.0.0" is zero or positive, the
                // label uses device_guide_clean_45_title; otherwise it uses the auto-cover string.
                // Only "u10" changes this label, so other models keep whatever text the view
                // already has.
                if (VersionComparator.compareVersion(
                        t.hardwareVer,
                        "2.0.0"
                    ) >= 0
                ) {
                    // The safe call skips the assignment if findViewById found no tv_auto_cover
                    // view in this layout.
                    autoCoverText?.text =
                        StringUtils.getString(R.string.device_guide_clean_45_title)
                } else {
                    autoCoverText?.text =
                        StringUtils.getString(R.string.device_information_info_catta_auto_cover)
                }
            } else {
                rightValue.text = t.rightValue
                rightUnit.text = t.rightValueUnit
                rightSecondValue.visibility = View.GONE
                rightSecondUnit.visibility = View.GONE
            }

            leftUnit.text = t.leftValueUnit
            middleUnit.text = t.middleValueUnit

            // Each indicator icon picks its on or off drawable from its own flag, whatever the
            // device model.
            autoCleanIcon.setImageResource(
                if (t.cattaAutoClean)
                    R.drawable.device_setting_icon_catta_clean_on
                else
                    R.drawable.device_setting_icon_catta_clean_off
            )
            autoCoverIcon.setImageResource(
                if (t.cattaAutoCover)
                    R.drawable.device_setting_icon_catta_cover_lock_on
                else
                    R.drawable.device_setting_icon_catta_cover_lock_off
            )
            // The mode label and the clean label follow one rule: level-1 text colour when
            // cattaAutoClean is true, level-4 when it is false.
            cattaModeText.setTextColor(
                if (t.cattaAutoClean) {
                    ColorUtils.getColor(R.color.common_text_level_1)
                } else {
                    ColorUtils.getColor(R.color.common_text_level_4)
                }
            )
            modeCleanText.setTextColor(
                if (t.cattaAutoClean) {
                    ColorUtils.getColor(R.color.common_text_level_1)
                } else {
                    ColorUtils.getColor(R.color.common_text_level_4)
                }
            )


            // Mode 1 always gives the manual icon. Mode 2 gives the normal icon on new hardware,
            // or else the induction icon, on or off by cattaAutoClean. Mode 3 gives the cycle
            // icon, on or off by cattaAutoClean. Modes 4 and 5 give the deep icon on new hardware,
            // or else the stool icon, on or off by cattaAutoClean. Example: mode 4 on old hardware
            // with cattaAutoClean false yields device_setting_icon_catta_mode_stool_off.
            val defaultResId =
                when (t.cattaMode) {
                    1 -> R.drawable.device_setting_icon_catta_mode_manual_on
                    2 -> {
                        if (t.isNewHardware) R.drawable.device_setting_icon_catta_mode_normal_on
                        else {
                            if (t.cattaAutoClean) R.drawable.device_setting_icon_catta_mode_induction_on
                            else R.drawable.device_setting_icon_catta_mode_induction_off
                        }
                    }

                    3 -> {
                        if (t.cattaAutoClean) R.drawable.device_setting_icon_catta_mode_cycle_on
                        else R.drawable.device_setting_icon_catta_mode_cycle_off
                    }

                    5,
                    4 -> {
                        if (t.isNewHardware) R.drawable.device_setting_icon_catta_mode_deep_on
                        else {
                            if (t.cattaAutoClean) R.drawable.device_setting_icon_catta_mode_stool_on
                            else R.drawable.device_setting_icon_catta_mode_stool_off
                        }
                    }
                    else -> 0
                }
            // The resource id 0 from the else branch leaves the ImageView with no drawable.
            cattaModeIcon.setImageResource(defaultResId)
            cattaModeText.text = t.cattaModeContent
            // Each tip goes through the same steps: when isSpace is false for it, its icon becomes
            // visible and the tip text is stored under id_view_data on both the icon and its
            // title, so the text can be read back from either view.
            if (!StringUtils.isSpace(t.leftTip)) {
                leftTipIcon.visibility = View.VISIBLE
                leftTipIcon.setTag(com.oblenor.melvilia.R.id.id_view_data, t.leftTip)
                leftTitle.setTag(com.oblenor.melvilia.R.id.id_view_data, t.leftTip)
            }
            if (!StringUtils.isSpace(t.middleTip)) {
                middleTipIcon.visibility = View.VISIBLE
                middleTipIcon.setTag(com.oblenor.melvilia.R.id.id_view_data, t.middleTip)
                middleTitle.setTag(com.oblenor.melvilia.R.id.id_view_data, t.middleTip)
            }
            if (!StringUtils.isSpace(t.rightTip)) {
                rightTipIcon.visibility = View.VISIBLE
                rightTipIcon.setTag(com.oblenor.melvilia.R.id.id_view_data, t.rightTip)
                rightTitle.setTag(com.oblenor.melvilia.R.id.id_view_data, t.rightTip)
            }
        }
    }

    /**
     * The cast lets null through, which renders nothing; a non-TypedItem value fails the cast.
     */
    override fun bind(t: Any?) {
        render(t as TypedItem?)
    }
}
