/*
 * Binds one device row of a device switch list. The title shows the device name, colored by online
 * state, with a matching state icon. The switch mark appears only for the selected device in the
 * selected group. Entities other than DeviceInfoItem leave the row as it was.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.device.model.Device
import app.device.model2.DeviceInfoItem
import app.support.AppInfo
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

class DeviceSwitchItemHolder(itemView: View) : ItemViewHolder(itemView) {
    private val titleText: TextView = itemView.findViewById(R.id.tv_title)
    private val stateImage: ImageView = itemView.findViewById(R.id.iv_state)
    /**
     * Keeps the layout's original state drawable so that the online branch can restore it after an
     * offline bind replaced it.
     */
    private val onlineStateDrawable = stateImage.drawable
    private val switchImage: ImageView = itemView.findViewById(R.id.iv_switch)
    fun bindDevice(entity: TypedItem?, mDeviceIdSelect: Long, mGroupIdSelect: Long) {
        if (entity is DeviceInfoItem) {
            val item = entity
            LogUtil.d("DeviceItemEntity is {}", item)
            val device: Device = item.device
            // Both branches set stateImage, since a reused row keeps whatever image was set last.
            if (device.isOnline) {
                titleText.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                stateImage.setImageDrawable(onlineStateDrawable)
            } else {
                titleText.setTextColor(ColorUtils.getColor(R.color.common_device_unline_white))
                stateImage.setImageResource(R.drawable.device_info_round_gray)
            }
            AppInfo.ensureApp()
            titleText.text = item.device.name
            LogUtil.d(
                "mDeviceIdSelect is {},device.id is {}",
                mDeviceIdSelect, device.id
            )
            // Device id and group id must both match. With device 5 in group 2 selected, device 5
            // in group 2 shows the mark; device 5 with a null group or in group 3 does not.
            if (mDeviceIdSelect == device.id) {
                if (device.getGroupId() != null && mGroupIdSelect == device.getGroupId()) {
                    switchImage.visibility = View.VISIBLE
                } else {
                    switchImage.visibility = View.GONE
                }
            } else {
                switchImage.visibility = View.GONE
            }
        }
    }
}
