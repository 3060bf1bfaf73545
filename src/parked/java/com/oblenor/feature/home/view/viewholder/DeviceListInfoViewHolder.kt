package com.oblenor.feature.home.view.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.oblenor.common.router.BaseStation
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.router.Station

import app.core.common.data.ListItem
import app.device.model2.DeviceInfoItem
import app.core.common.render.Renderable
import app.core.common.router.RoutePaths
import com.oblenor.melvilia.R
import app.core.lib.util.ActivityStack

/**
 * 设备列表页Item
 */
class DeviceListInfoViewHolder protected constructor()
    : RecyclerView.ViewHolder(null), Renderable, View.OnClickListener {

    override fun render(data: Any?) {
        val item = data as ListItem?
        if (item is DeviceInfoItem) {

        }
    }

    override fun onClick(v: View?) {
        LogUtil.d("onClick:{}", v)

        val id = v?.id

        // Only the close and link ids are handled. A null view gives a null id, which matches
        // neither branch.
        when (id) {
            R.id.iv_close -> {
                throw NullPointerException()
            }
            R.id.tv_link -> {
                // Route to the device help page, using the first entry of RoutePaths.deviceHelp as
                // the path and the top of ActivityStack as the starting screen.
                val station: Station = BaseStation()
                station.from = "Device"
                station.scheme = "exampleapp://"
                station.path = RoutePaths.deviceHelp[0]
                station.router = "com.oblenor.feature.device.view.activity.DeviceHelpActivity"
                station.show(ActivityStack.top())
            }
        }
    }
}
