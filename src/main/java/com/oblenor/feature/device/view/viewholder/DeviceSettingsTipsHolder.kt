/*
 * Fills the dispense tips of a setting item according to settingMode. Mode 201 shows three
 * auto-mode tips, with the third tips layout visible and the second hidden; every other mode shows
 * two timer tips, with the two layouts' visibility swapped. Input that is not a SettingItem,
 * including null, changes nothing.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.oblenor.common.entity.SettingItem
import com.oblenor.common.entity.TypedItem
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceSettingsTipsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tips1 = itemView.findViewById<TextView>(R.id.tv_tips1)
    val tips2 = itemView.findViewById<TextView>(R.id.tv_tips2)
    val tips3: TextView = itemView.findViewById(R.id.tv_tips3)
    val tipsLayout3 = itemView.findViewById<LinearLayout>(R.id.tv_tips_ly3)
    val tipsLayout2 = itemView.findViewById<LinearLayout>(R.id.tv_tips_ly2)

    fun render(t: TypedItem?) {
        when (t) {
            is SettingItem -> {
                // tips1 and tips2 are shared by both modes and rewritten on every bind, while
                // tips3 is set only for mode 201 and otherwise keeps its last text.
                when (t.settingMode) {
                    // 201：显示自动模式提示
                    201 -> {
                        tipsLayout3.visibility = View.VISIBLE
                        tipsLayout2.visibility = View.GONE
                        tips1.text =
                            StringUtils.getString(R.string.device_settings_catfeeder_dispense_auto_tips1, null)
                        tips2.text =
                            StringUtils.getString(R.string.device_settings_catfeeder_dispense_auto_tips2, null)
                        tips3.text =
                            StringUtils.getString(R.string.device_settings_catfeeder_dispense_auto_tips3, null)
                    }
                    else -> {
                        tipsLayout3.visibility = View.GONE
                        tipsLayout2.visibility = View.VISIBLE
                        tips1.text =
                            StringUtils.getString(R.string.device_settings_catfeeder_dispense_timer_tips1, null)
                        tips2.text =
                            StringUtils.getString(R.string.device_settings_catfeeder_dispense_timer_tips2, null)
                    }
                }
            }
        }


    }
}
