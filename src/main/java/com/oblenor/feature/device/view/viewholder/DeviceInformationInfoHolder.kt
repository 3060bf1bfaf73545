/*
 * Fills a three-column status card and a row of mode, work and clear indicators from a
 * DeviceStatusInfo. All titles, values and units are copied straight from the item, and tips with
 * text reveal their icon and attach that text as a view tag. The item's deviceModel then decides
 * the indicators. "u20" hides the clear indicator and picks the mode and work icons from mode and
 * workStatus, while "u30" overwrites the mode and work labels and icons from catspringCleanMode
 * and waterCycle. Any other model keeps the item's modeContent and workContent, and render sets no
 * indicator icons for it.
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
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceInformationInfoHolder(itemView: View) : RenderItemViewHolder(itemView) {
    val leftTitle = itemView.findViewById<TextView>(R.id.tv_left_title)
    val middleTitle = itemView.findViewById<TextView>(R.id.tv_middle_title)
    val rightTitle = itemView.findViewById<TextView>(R.id.tv_right_title)
    val leftValue = itemView.findViewById<CustomTextView>(R.id.tv_left_value)
    val middleValue =  itemView.findViewById<CustomTextView>(R.id.tv_middle_value)
    val rightValue = itemView.findViewById<CustomTextView>(R.id.tv_right_value)
    val leftUnit = itemView.findViewById<TextView>(R.id.tv_left_unit)
    val middleUnit = itemView.findViewById<TextView>(R.id.tv_middle_unit)
    val rightUnit = itemView.findViewById<TextView>(R.id.tv_right_unit)
    val modeContent = itemView.findViewById<TextView>(R.id.tv_mode_content)
    val workContent = itemView.findViewById<TextView>(R.id.tv_work_content)
    val clearContent = itemView.findViewById<TextView>(R.id.tv_clear_content)
    val leftLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_left)
    val middleLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_middle)
    val rightLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_right)
    val modeIcon = itemView.findViewById<ImageView>(R.id.iv_mode)
    val workIcon = itemView.findViewById <ImageView>(R.id.iv_work)
    val clearIcon = itemView.findViewById<ImageView>(R.id.iv_clear)
    val leftTipIcon =
        itemView.findViewById<ImageView>(com.oblenor.melvilia.R.id.iv_left_tip)
    val middleTipIcon =
        itemView.findViewById<ImageView>(com.oblenor.melvilia.R.id.iv_middle_tip)
    val rightTipIcon =
        itemView.findViewById<ImageView>(com.oblenor.melvilia.R.id.iv_right_tip)
    fun render(t: TypedItem?) {
        if (t is DeviceStatusInfo) {
            leftTitle.text = t.leftTitle
            middleTitle.text = t.middleTitle
            rightTitle.text = t.rightTitle
            leftValue.text = t.leftValue
            middleValue.text = t.middleValue
            rightValue.text = t.rightValue
            leftUnit.text = t.leftValueUnit
            middleUnit.text = t.middleValueUnit
            rightUnit.text = t.rightValueUnit

            // These texts stay as set here for models other than "u30"; the "u30" branch below
            // replaces both with fixed strings.
            modeContent.text = t.modeContent
            workContent.text = t.workContent
            // Tips are tested with isEmpty here; a non-empty tip shows its icon and is stored
            // under id_view_data on both the icon and the title, so either view carries the text.
            if (!StringUtils.isEmpty(t.leftTip)) {
                leftTipIcon.visibility = View.VISIBLE
                leftTipIcon.setTag(com.oblenor.melvilia.R.id.id_view_data, t.leftTip)
                leftTitle.setTag(com.oblenor.melvilia.R.id.id_view_data, t.leftTip)
            }
            if (!StringUtils.isEmpty(t.middleTip)) {
                middleTipIcon.visibility = View.VISIBLE
                middleTipIcon.setTag(com.oblenor.melvilia.R.id.id_view_data, t.middleTip)
                middleTitle.setTag(com.oblenor.melvilia.R.id.id_view_data, t.middleTip)
            }
            if (!StringUtils.isEmpty(t.rightTip)) {
                rightTipIcon.visibility = View.VISIBLE
                rightTipIcon.setTag(com.oblenor.melvilia.R.id.id_view_data, t.rightTip)
                rightTitle.setTag(com.oblenor.melvilia.R.id.id_view_data, t.rightTip)
            }



            var isWorkStatus = t.workStatus

            // The clear content and clear icon are hidden together only for "u20" and shown for
            // every other model, so a recycled holder never keeps the previous item's visibility.
            clearContent.visibility = if (t.deviceModel == "u20") View.GONE else View.VISIBLE

            clearIcon.visibility = if (t.deviceModel == "u20") View.GONE else View.VISIBLE

            if (t.deviceModel == "u20") {
                // Mode 1 gives the induction look and any other mode gives the time look.
                // workStatus then picks the active catfeeder drawable over the matching off icon
                // taken from the catta settings set. Example: mode 2 with workStatus false gives
                // device_setting_icon_catta_mode_cycle_off.
                val modeResId = if (t.mode == 1)
                    if (isWorkStatus) R.drawable.device_info_catfeeder_mode_induction else R.drawable.device_setting_icon_catta_mode_induction_off
                else
                    if (isWorkStatus) R.drawable.device_info_catfeeder_mode_time else R.drawable.device_setting_icon_catta_mode_cycle_off
                modeIcon.setImageResource(
                    modeResId
                )
                // For "u20" the work icon is fixed and does not follow workStatus.
                workIcon.setImageResource(R.drawable.device_info_catfeeder_work)
            } else if (t.deviceModel == "u30") {
                // Clean mode 1 pairs the reduce icon with mode_3 text and mode 3 pairs the circle
                // icon with mode_2 text, so the string suffix does not follow the mode number.
                // Mode 2 and every unknown value fall back to the induction icon with mode_1 text.
                when (t.catspringCleanMode) {
                    1 -> {
                        modeIcon.setImageResource(R.drawable.device_setting_icon_catspring_reduce)
                        modeContent.text =
                            StringUtils.getString(R.string.device_information_info_catspring_mode_3)
                    }

                    2 -> {
                        modeIcon.setImageResource(R.drawable.device_setting_icon_catspring_induction)
                        modeContent.text =
                            StringUtils.getString(R.string.device_information_info_catspring_mode_1)
                    }

                    3 -> {
                        modeIcon.setImageResource(R.drawable.device_setting_icon_catspring_circle)
                        modeContent.text =
                            StringUtils.getString(R.string.device_information_info_catspring_mode_2)
                    }
                   else ->  {
                       modeIcon.setImageResource(R.drawable.device_setting_icon_catspring_induction)
                       modeContent.text =
                           StringUtils.getString(R.string.device_information_info_catspring_mode_1)
                   }
                }

                // waterCycle 1 selects the mini induction icon with water_mode_2 text; 2 and every
                // other value, including 0, use the continued icon with water_mode_1 text.
                when (t.waterCycle) {
                    1 -> {
                        workIcon.setImageResource(R.drawable.device_setting_icon_catspring_mini_induction_on)
                        workContent.text =
                            StringUtils.getString(R.string.device_information_info_catspring_water_mode_2)
                    }

                    2 -> {
                        workIcon.setImageResource(R.drawable.device_setting_icon_catspring_continued_on)
                        workContent.text =
                            StringUtils.getString(R.string.device_information_info_catspring_water_mode_1)
                    }
                    else ->  {
                        workIcon.setImageResource(R.drawable.device_setting_icon_catspring_continued_on)
                        workContent.text =
                            StringUtils.getString(R.string.device_information_info_catspring_water_mode_1)
                    }
                }

            }
        }
    }

    /**
     * The cast lets null through, which leaves the views untouched; a non-TypedItem value throws
     * on the cast.
     */
    override fun bind(t: Any?) {
        render(t as TypedItem?)
    }
}
