/*
 * A RecyclerView holder for device-list info rows that also serves as the click listener for its
 * views. A click on the link view builds a BaseStation route and starts the device help activity
 * from the top activity.
 */
package com.oblenor.feature.home.view.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.oblenor.common.router.BaseStation
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.router.Station

import com.oblenor.common.entity.BaseEntity as ListItem
import app.device.model2.DeviceInfoItem
import binding.Bindable as Renderable
import app.routes.DeviceRoutes
import com.oblenor.melvilia.R
import com.oblenor.lib.utils.ActivityUtil

/**
 * 设备列表页Item
 */
class DeviceListInfoViewHolder protected constructor(itemView: View)
    : RecyclerView.ViewHolder(itemView), Renderable, View.OnClickListener {

    override fun render(data: Any?) {
        val item = data as ListItem?
        if (item is DeviceInfoItem) {

        }
    }

    /**
     * Logs every click, then branches on the clicked view's id; a null view gives a null id, which
     * matches no branch.
     */
    override fun onClick(v: View?) {
        LogUtil.d("onClick:{}", v)

        val id = v?.id

        when (id) {
            R.id.iv_close -> {
                throw NullPointerException()
            }
            R.id.tv_link -> {
                // Route to the device help page, using the first entry of DeviceRoutes.helpPaths as
                // the path and the top activity as the starting screen.
                val station = BaseStation()
                station.from = "Device"
                station.scheme = "exampleapp://"
                // Indexing helpPaths at 0 requires the list to be non-empty, or this line throws.
                station.path = DeviceRoutes.helpPaths[0]
                station.activityClassName = "com.oblenor.feature.device.view.activity.DeviceHelpActivity"
                station.start(ActivityUtil.getTopActivity())
            }
        }
    }
}
