/*
 * Binds a SettingItem into a device info menu row. Its title goes into the name view, and a badge
 * icon shows only when badge equals 1.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable

class DeviceInfoMenuItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {
    private val rootView: View
    private val nameView: TextView
    private val badgeView: ImageView

    init {
        this.rootView = itemView.findViewById(R.id.cl_root)
        nameView = itemView.findViewById(R.id.tv_name)
        badgeView = itemView.findViewById(R.id.iv_badge)
    }

    /**
     * Any other entity type, null included, is logged and otherwise ignored.
     */
    fun bindItem(item: BaseEntity?) {
        LogUtil.d("render:{}", item)
        if (item is SettingItem) {
            val title = item.title
            nameView.text = title
            // Only the row whose title matches the settings string gets a transparent background;
            // other rows keep whatever background the view already has.
            if(nameView.text == StringUtils.getString(R.string.device_info_menu_setting)){
                rootView.setBackgroundResource(R.color.colorTransparent)
            }
            val badge = item.badge
            badgeView.visibility =
                if (badge == 1) View.VISIBLE else View.GONE
        }
    }
}
