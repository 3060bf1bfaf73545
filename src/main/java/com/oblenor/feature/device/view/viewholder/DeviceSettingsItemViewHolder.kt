/*
 * Binds one settings row of a RecyclerView list from a SettingItem, filling the title, an optional
 * subtitle, value text with an optional red badge, a toggle icon and an arrow. render sets each
 * view in turn, then a final pass settles visibility. A row showing the toggle icon hides its
 * value and arrow, while any other row shows the value and an arrow chosen by hasArrow. Toggle
 * rows are recognised by comparing the title with localized string resources, and the title's
 * gravity depends on whether the subtitle is visible.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DisplayUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import ui.SettingsItemBinder
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.entity.SettingItem

class DeviceSettingsItemViewHolder(view: View) : RecyclerView.ViewHolder(view), SettingsItemBinder<TypedItem> {
    /**
     * Views are looked up once per holder and reused across binds, so anything render does not
     * reset keeps the previous item's state.
     */
    @JvmField val titleView: TextView = view.findViewById(R.id.tv_title)
    @JvmField val subtitleView: TextView = view.findViewById(R.id.tv_subtitle)
    @JvmField val arrowView: View = view.findViewById(R.id.iv_arrow)
    @JvmField val valueView: TextView = view.findViewById(R.id.tv_value)
    @JvmField val selectView: ImageView = view.findViewById<ImageView>(R.id.iv_select)

    /**
     * Items that are not a SettingItem, including null, go straight to the final pass, which then
     * works from whatever visibility the previous bind left on selectView.
     */
    override fun render(deviceInfo: TypedItem?) {
        LogUtil.d("render:{}", deviceInfo)
        if (deviceInfo is SettingItem) {
            // An empty title leaves the previous item's text in place.
            if (!StringUtils.isEmpty(deviceInfo.title)) {
                titleView.text = deviceInfo.title
            }
            // Height is 60dp in both branches; only subtitle visibility differs.
            if (!StringUtils.isEmpty(deviceInfo.subTitle)) {
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = deviceInfo.subTitle
                itemView.layoutParams.height = DisplayUtils.dp2px(60.0f)
            } else {
                subtitleView.visibility = View.GONE
                itemView.layoutParams.height = DisplayUtils.dp2px(60.0f)
            }
            if (!StringUtils.isEmpty(deviceInfo.value)) {
                valueView.visibility = View.VISIBLE
                valueView.text = deviceInfo.value
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; a null drawable just clears the right slot.
                if (deviceInfo.badge == 1) {
                    val drawable =
                        ContextCompat.getDrawable(itemView.context, R.drawable.common_badge_red)
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    }
                    valueView.setCompoundDrawables(null, null, drawable, null)
                    valueView.compoundDrawablePadding = DisplayUtils.dp2px(8.0f)
                } else {
                    valueView.setCompoundDrawablesRelative(null, null, null, null)
                    valueView.compoundDrawablePadding = DisplayUtils.dp2px(0.0f)
                }
            } else {
                valueView.text = ""
                valueView.visibility = View.GONE
                // With an empty value the drawables are cleared only when badge is not 1, so a
                // badge set by an earlier bind can stay on the hidden view.
                if (deviceInfo.badge != 1) {
                    valueView.setCompoundDrawablesRelative(null, null, null, null)
                    valueView.compoundDrawablePadding = DisplayUtils.dp2px(0.0f)
                }
            }

            // Only switch-type items show the selection icon
            val title = deviceInfo.title
            // A row counts as a toggle when its title equals any of these localized texts, so the
            // match follows the current locale's strings.
            val isVisualFold = title == StringUtils.getString(
                R.string.device_settings_lock_status
            ) || title == StringUtils.getString(
                R.string.device_settings_clean_auto
            ) || title == StringUtils.getString(
                R.string.device_settings_sleep_auto
            ) || title == StringUtils.getString(
                R.string.device_settings_deodorize_status
            ) || title == StringUtils.getString(
                R.string.device_settings_sleep_led
            ) || title == StringUtils.getString(
                R.string.device_settings_sleep_buzzer
            ) || title == StringUtils.getString(
                R.string.device_settings_catspring_sleep_item_cycle
            ) || title == StringUtils.getString(
                R.string.device_settings_catspring_sleep_item_sleep_title
            ) || title == StringUtils.getString(
                R.string.device_settings_catspring_sleep_item_led
            ) || title == StringUtils.getString(
                R.string.device_settings_catta_remind_clean_title
            ) || title == StringUtils.getString(
                R.string.device_settings_catta_sand_remind_title
            ) || title == StringUtils.getString(
                R.string.device_settings_cover_auto
            ) || title == StringUtils.getString(
                R.string.device_settings_disturb_status_led
            ) || title == StringUtils.getString(
                R.string.device_settings_activity_clean_box_auto_status
            )
            // A row gets the icon only when its title is listed and its value is non-empty; the
            // catspring disturb title always hides it.
            if (!isVisualFold || title == StringUtils.getString(
                    R.string.device_settings_catspring_item_disturb_title
                )
            ) {
                selectView.visibility = View.GONE
            } else if (!StringUtils.isEmpty(deviceInfo.value)) {
                selectView.visibility = View.VISIBLE
                val channel: String = deviceInfo.model
                val value: String? = deviceInfo.value
                // parseBoolean is true only for "true" in any letter case, so "TRUE" shows an
                // allowed icon while "1" or "on" shows unallowed; the allowed colour is blue for
                // model catspring and yellow otherwise.
                if (java.lang.Boolean.parseBoolean(value!!)) {
                    if (channel == "catspring") {
                        selectView.setImageResource(R.drawable.device_setting_allow_blue)
                    } else {
                        selectView.setImageResource(R.drawable.device_setting_allow_yellow)
                    }
                } else {
                    selectView.setImageResource(R.drawable.device_setting_unallow)
                }
            } else {
                selectView.visibility = View.GONE
            }
            if (deviceInfo.hasArrow) {
                arrowView.visibility = View.VISIBLE
            } else {
                arrowView.visibility = View.GONE
            }
        }
        // This pass overrides the arrow set above, and it can make the value view visible again
        // with empty text after the empty-value branch hid it.
        if (View.GONE == selectView.visibility) {
            if (deviceInfo is SettingItem) {
                val settingsItem = deviceInfo
                if (!settingsItem.hasArrow) {
                    arrowView.visibility = View.GONE
                } else {
                    arrowView.visibility = View.VISIBLE
                }
            } else {
                arrowView.visibility = View.VISIBLE
            }
            valueView.visibility = View.VISIBLE
        } else {
            // Toggle rows show only the icon.
            arrowView.visibility = View.GONE
            valueView.visibility = View.GONE
        }
        if (View.GONE == subtitleView.visibility) {
            // 17 is Gravity.CENTER and 80 is Gravity.BOTTOM, so a lone title is centred and a
            // title above a subtitle sits at the bottom of its area.
            titleView.gravity = 17
        } else {
            titleView.gravity = 80
        }
    }
}
