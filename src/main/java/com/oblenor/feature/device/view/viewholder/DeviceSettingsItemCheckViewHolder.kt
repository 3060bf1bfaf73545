/*
 * Binds a settings row in two passes. The first pass runs only for a SettingItem: it sets the
 * title, subtitle and row height, fills or empties the value text with an optional red badge,
 * decides whether a tinted select icon is shown, and sets the arrow. The second pass runs for any
 * input and reconciles visibility from the select icon's state, then sets title gravity from the
 * subtitle's visibility.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable

class DeviceSettingsItemCheckViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), Bindable {
    val title = itemView.findViewById<TextView>(R.id.tv_title)
    val subtitle = itemView.findViewById<TextView>(R.id.tv_subtitle)
    val arrow = itemView.findViewById<View>(R.id.iv_arrow)
    val valueText = itemView.findViewById<TextView>(R.id.tv_value)
    val selectIcon = itemView.findViewById<ImageView>(R.id.iv_select)

    fun render(h: BaseEntity?) {
        LogUtil.d("render:{}", h)
        var isSettingItem = false
        if (h is SettingItem) {
            isSettingItem = true
            // An empty title leaves the earlier text in place, which on a recycled holder is the
            // last bound row's title.
            if (!StringUtils.isEmpty(h.title)) {
                title.text = h.title
            }
            if (!StringUtils.isEmpty(h.subTitle)) {
                subtitle.visibility = View.VISIBLE
                subtitle.text = h.subTitle
                // Both branches set the same 60 dp height, so a subtitle changes only its own
                // visibility and, further down, the title gravity.
                itemView.layoutParams.height = DensityUtil.dp2px(60f)
            } else {
                subtitle.visibility = View.GONE
                itemView.layoutParams.height = DensityUtil.dp2px(60f)
            }
            when {
                !StringUtils.isEmpty(h.value) -> {
                    valueText.visibility = View.VISIBLE
                    valueText.text = h.value
                    // A badge of 1 puts the red badge after the value text with 8 dp padding.
                    // setCompoundDrawables uses the drawable's existing bounds, so the bounds are
                    // set first from its minimum size.
                    if (h.badge == 1) {
                        var drawable =
                            ContextCompat.getDrawable(itemView.context, R.drawable.common_badge_red)
                        drawable?.run {
                            setBounds(
                                0,
                                0,
                                minimumWidth,
                                minimumHeight
                            )
                        }
                        valueText.setCompoundDrawables(null, null, drawable, null)
                        valueText.compoundDrawablePadding = DensityUtil.dp2px(8f)
                    } else {
                        valueText.setCompoundDrawablesRelative(null, null, null, null)
                        valueText.compoundDrawablePadding = DensityUtil.dp2px(0f)
                    }

                }
                else -> {
                    // The visibility set here can be overridden by the second pass, which shows
                    // valueText, now empty, whenever the select icon is hidden.
                    valueText.setText("")
                    valueText.visibility = View.GONE
                    if (h.badge != 1) {
                        valueText.setCompoundDrawablesRelative(null, null, null, null)
                        valueText.compoundDrawablePadding = DensityUtil.dp2px(0f)
                    }
                }
            }

            // Every title outside this list gives true, so only the listed titles can show the
            // select icon. A listed title gives the result of comparing it with the clean-45
            // string: for example, a row titled with device_settings_sleep_led gives false unless
            // that text equals the clean-45 text.
            val isNoIcon = when (h.title) {
                StringUtils.getString(R.string.device_settings_lock_status, null),
                StringUtils.getString(R.string.device_settings_clean_auto, null),
                StringUtils.getString(R.string.device_settings_sleep_auto, null),
                StringUtils.getString(R.string.device_summary_setting_catta_deodorize, null),
                StringUtils.getString(R.string.device_settings_sleep_led, null),
                StringUtils.getString(R.string.device_settings_sleep_buzzer, null),
                StringUtils.getString(R.string.device_settings_catspring_sleep_item_cycle, null),
                StringUtils.getString(R.string.device_settings_catspring_sleep_item_sleep_title, null),
                StringUtils.getString(R.string.device_settings_catspring_sleep_item_led, null),
                StringUtils.getString(R.string.device_settings_catta_remind_clean_title, null),
                StringUtils.getString(R.string.device_settings_catta_sand_remind_title, null),
                StringUtils.getString(R.string.device_settings_cover_auto, null),
                StringUtils.getString(R.string.device_settings_disturb_status_led, null),
                StringUtils.getString(R.string.device_settings_activity_clean_box_auto_status, null),
                StringUtils.getString(R.string.device_settings_catspring_item_disturb_title, null),
                StringUtils.getString(R.string.device_summary_setting_catta_lock, null),
                StringUtils.getString(R.string.device_settings_catfeeder_dispense_sleep_title, null),
                StringUtils.getString(R.string.device_settings_catspring_clean_bowl, null),
                StringUtils.getString(R.string.device_catquan_box_clean_title, null) ->
                    h.title == StringUtils.getString(R.string.device_guide_clean_45_title, null)
                else -> true
            }


            if (!isNoIcon) {
                if (!StringUtils.isBlank(h.value)) {

                    selectIcon.visibility = View.VISIBLE
                    val model: String = h.model

                    // String.toBoolean counts only "true", ignoring case, as on, so values such as
                    // "1" or "yes" show the off drawable.
                    val isY = h.value.toBoolean()
                    when {
                        isY -> {
                            // The colour of the on drawable follows the model: yellow for u10 and
                            // u11, green for u20 and any unlisted model, blue for u30 and u31,
                            // orange for u99.
                            when (model) {
                                "u10" -> selectIcon.setImageResource(R.drawable.device_setting_allow_yellow)
                                "u11" -> selectIcon.setImageResource(R.drawable.device_setting_allow_yellow)
                                "u20" -> selectIcon.setImageResource(R.drawable.device_setting_allow_green)
                                "u30" -> selectIcon.setImageResource(R.drawable.device_setting_allow_blue)
                                "u31" -> selectIcon.setImageResource(R.drawable.device_setting_allow_blue)
                                "u99" -> selectIcon.setImageResource(R.drawable.device_setting_allow_orange)
                                else -> {
                                    selectIcon.setImageResource(R.drawable.device_setting_allow_green)
                                }
                            }
                        }
                        else -> {
                            selectIcon.setImageResource(R.drawable.device_setting_unallow)
                        }
                    }
                } else {
                    selectIcon.visibility = View.GONE
                }
            } else {
                selectIcon.visibility = View.GONE
            }

            if (h.hasArrow) {
                arrow.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.GONE
            }


        }

        // This pass also runs for null or a non-SettingItem, in which case it reads the select
        // icon visibility left by an earlier bind.
        if (View.GONE == selectIcon.visibility) {
            // The cast holds because isSettingItem is set only when h is a SettingItem. The arrow
            // follows hasArrow for a SettingItem and is shown for anything else.
            if (isSettingItem && !(h as SettingItem).hasArrow) {
                arrow.visibility = View.GONE
            } else {
                arrow.visibility = View.VISIBLE
            }
            valueText.visibility = View.VISIBLE


        } else {
            // A visible select icon takes the place of both the arrow and the value text, whatever
            // hasArrow says.
            arrow.visibility = View.GONE
            valueText.visibility = View.GONE
        }
        if (View.GONE == subtitle.visibility) {
            title.gravity = Gravity.CENTER
        } else {
            title.gravity = Gravity.BOTTOM
        }
    }
}
