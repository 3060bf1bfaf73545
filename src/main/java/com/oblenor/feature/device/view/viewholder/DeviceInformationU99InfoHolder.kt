/*
 * Binds a heater setting row: the title text and the seek bar both show targetTemperature, and
 * heaterSwitch decides the switch icon and whether the seek bar is enabled. Each bind also tags
 * the switch view with the entity and attaches a new UvClampSeekBarListener for it.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.callback.DeviceInfoCallback
import app.chart.UvClampSeekBarListener
import app.device.model2.HeaterSettingEntity

import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.TextSeekBar
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceInformationU99InfoHolder(itemView: View) : RenderItemViewHolder(itemView) {
    val valueView: TextView
    val switchView: ImageView
    val seekBar: TextSeekBar
    /**
     * Callback slot set from outside; bind does not read it.
     */
    var updateHandler: DeviceInfoCallback? = null

    init {
        valueView = itemView.findViewById(R.id.tv_value)
        switchView = itemView.findViewById(R.id.iv_switch)
        seekBar = itemView.findViewById(R.id.textSeekbar)
    }

    override fun bind(entity: Any?) {
        LogUtil.d("render is {}", entity)
        if (entity is HeaterSettingEntity) {
            valueView.text = String.format(
                StringUtils.getString
                    (R.string.device_activity_uvclamp_work_info_title),
                entity.targetTemperature
            )
            seekBar.setRealProgress(entity.targetTemperature)
            // Only heaterSwitch 1 counts as on; any other value shows the not-allowed icon and
            // disables the seek bar.
            if (entity.heaterSwitch == 1) {
                switchView.setImageResource(R.drawable.device_setting_allow_orange)
                seekBar.isEnabled = true
            } else {
                switchView.setImageResource(R.drawable.device_setting_unallow)
                seekBar.isEnabled = false
            }
            switchView.setTag(R.id.id_view_holder, entity)
            // The listener is replaced on every bind, so a recycled row's listener carries the
            // entity the row now shows.
            seekBar.setOnSeekBarChangeListener(
                UvClampSeekBarListener(
                    this,
                    entity
                )
            )

        }
    }
}
