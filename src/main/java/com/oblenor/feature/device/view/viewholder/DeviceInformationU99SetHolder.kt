/*
 * Binds the UV lamp switch row: the switch icon reflects uvcLampSwitch, the tips text shows
 * uvcLampSwitchDesc, and the entity is stored on the switch view's tag.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.device.model2.DeviceUvcLamp

import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

class DeviceInformationU99SetHolder(itemView: View) : RenderItemViewHolder(itemView) {
    val switchView: ImageView
    val tipsView: TextView

    init {
        switchView = itemView.findViewById(R.id.iv_switch)
        tipsView = itemView.findViewById(R.id.tv_tips)
    }

    override fun bind(entity: Any?) {
        LogUtil.d("render is {}", entity)
        if (entity is DeviceUvcLamp) {
            // Only the value 2 shows the not-allowed icon; every other value, including 0, shows
            // the orange allowed icon.
            if (entity.uvcLampSwitch == 2) {
                switchView.setImageResource(R.drawable.device_setting_unallow)
            } else {
                switchView.setImageResource(R.drawable.device_setting_allow_orange)
            }
            switchView.setTag(R.id.id_view_holder, entity)
            tipsView.text = entity.uvcLampSwitchDesc
        }
    }
}
