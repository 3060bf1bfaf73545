/*
 * Binds a device status row: for a DeviceSwitchEntity it sets the update text, then picks a
 * background picture and a battery display from the device model string, and finally sets the lock
 * and do-not-disturb icons from two boolean flags. bind is the entry point and casts its argument
 * before passing it to render. The holder is reused across rows, so each model branch sets its own
 * visibility and images. A model outside the four handled strings changes only the text and the
 * two icons, and the other views keep what an earlier binding set.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import app.device.model2.DeviceSwitchEntity

import app.support.VersionComparator

import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

class DeviceInformationStatusHolder(itemView: View) : RenderItemViewHolder(itemView) {

    val lockIcon: ImageView = itemView.findViewById(R.id.iv_lock)

    val disturbIcon: ImageView = itemView.findViewById(R.id.iv_disturb)

    val powerText: TextView = itemView.findViewById(R.id.tv_power)
    val powerProgress: ProgressBar = itemView.findViewById(R.id.pb_power)

    val imageBg: ImageView = itemView.findViewById(R.id.iv_image_bg)
    val powerIcon: ImageView = itemView.findViewById(R.id.iv_power)
    val powerLayout: FrameLayout = itemView.findViewById(R.id.fl_power)

    val detailWarm: TextView = itemView.findViewById(R.id.device_detail_warm)

    /**
     * Null or any item that is not a DeviceSwitchEntity is ignored, and every view stays as it was
     * last bound.
     */
    fun render(t: TypedItem?) {
        LogUtil.d("render is {}", t)
        if (t is DeviceSwitchEntity) {
            // The when has only an else branch, so the text is always assigned, whatever its
            // value.
            when (val s = t.dataUpdatedText) {
                else -> {
                    detailWarm.text = s
                }
            }
            when (t.deviceModel) {
                "u10" -> {
                    imageBg.setImageResource(R.drawable.device_information_image_catta)
                    powerLayout.isGone = true
                    powerText.isGone = true
                }
                "u20" -> {
                    imageBg.setImageResource(R.drawable.device_information_image_catfeeder)
                    // The battery views are shown only when power data exists. They are made
                    // visible again because an earlier binding may have hidden them.
                    if (t.power != null) {
                        powerLayout.isVisible = true
                        powerText.isVisible = true
                        val power = t.power?.getPowerStatus(snCodeStr = "u20")
                        powerText.text = power
                        // Modes 1 and 3 choose the icon by batteryLevel: level 1 gives the normal
                        // icon with level-1 text colour, and any other level gives the low icon in
                        // red. Any other mode, such as 2, gives the none icon with level-2 colour.
                        if (t.power?.mode == 1 || t.power?.mode == 3) {
                            if (t.power?.batteryLevel == 1) {
                                powerIcon.setImageResource(R.drawable.device_power_normal)
                                powerText.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                            } else {
                                powerIcon.setImageResource(R.drawable.device_power_low)
                                powerText.setTextColor(ColorUtils.getColor(R.color.common_red_button))
                            }
                        } else {
                            powerIcon.setImageResource(R.drawable.device_power_none)
                            powerText.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                        }
                        // A null batteryPercent sets progress to 0 instead of keeping the old
                        // value.
                        powerProgress.progress = t.power?.batteryPercent ?: 0
                    } else {
                        powerLayout.isGone = true
                        powerText.isGone = true
                        // The transparent drawable clears the icon left by a previous row.
                        powerIcon.setImageResource(R.drawable.colorTransparent)
                    }
                }
                "u30" -> {
                    powerLayout.isGone = true
                    powerText.isGone = true
                    // 版本为1.0.5时使用特殊背景图
                    if (VersionComparator.compareVersion(t.hardwareVer, "1.0.5") == 0) {
                        imageBg.setImageResource(R.drawable.device_information_image_u30_2)
                    }else{
                        imageBg.setImageResource(R.drawable.device_information_image_catspring)
                    }
                }
                "u31" -> {
                    if (t.power != null) {
                        powerLayout.isVisible = true
                        powerText.isVisible = true
                        val power = t.power?.getPowerStatus(snCodeStr = "u31")
                        powerText.text = power
                        // Uses the same mode and level rules as u20, but only the icon changes, so
                        // the text colour stays as the reused view last had it.
                        if (t.power?.mode == 1 || t.power?.mode == 3) {
                            if (t.power?.batteryLevel == 1) {
                                powerIcon.setImageResource(R.drawable.device_power_normal)
                            } else {
                                powerIcon.setImageResource(R.drawable.device_power_low)
                            }
                        } else {
                            powerIcon.setImageResource(R.drawable.device_power_none)
                        }
                        powerProgress.progress = t.power?.batteryPercent ?: 0
                    } else {
                        powerLayout.isGone = true
                        powerText.isGone = true
                        powerIcon.setImageResource(R.drawable.colorTransparent)
                    }
                    imageBg.setImageResource(R.drawable.device_information_image_catspring_mini)
                }
            }
            // Lock and disturb icons are set for every DeviceSwitchEntity, whatever its model.
            if (t.lockStatus) {
                lockIcon.setImageResource(R.drawable.device_setting_icon_information_lock_on)
            } else {
                lockIcon.setImageResource(R.drawable.device_setting_icon_information_lock_off)
            }
            if (t.disturbStatus) {
                disturbIcon.setImageResource(R.drawable.device_setting_icon_information_disturb_on)
            } else {
                disturbIcon.setImageResource(R.drawable.device_setting_icon_information_disturb_off)
            }
        }
    }

    override fun bind(t: Any?) {
        // A non-null argument that is not a TypedItem makes this cast throw ClassCastException.
        render(t as TypedItem?)
    }
}
