/*
 * Acts as the pull-to-refresh and load-more listener for the chart detail list. Refresh reloads
 * the chart data through the activity. Load-more requests the next page of timeline messages after
 * the last one shown, but only when the list currently ends with a message.
 */
package com.oblenor.feature.device.view.activity

import app.device.model2.ChatMessageItem
import app.device.subscriber.ChartDetailSubscriber2

import com.oblenor.common.widget.recyclerview.RefreshRecyclerView
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils

class DeviceChartDetailActivityOnCreateClosure2(val activity: DeviceChartDetailActivity) :
    RefreshRecyclerView.OnRefreshListener {

    override fun onLoadMore() {
        LogUtil.d("onLoadMore size:{}", activity.listItems.size)
        val items = activity.listItems
        // Paging goes ahead only when the last row is a ChatMessageItem; a list that ends in any
        // other row type requests nothing.
        if (items.isNotEmpty() && items[items.size - 1] is ChatMessageItem) {
            val device = activity.device
            val info = activity.deviceInfo
            val type = activity.chartType
            val presenter = activity.presenter
            // If the device, device info, chart type or presenter is missing, the request is
            // skipped without any notice.
            if (device != null && info != null && type != null && presenter != null) {
                // The last message's id serves as the paging cursor, and the activity's
                // currentMillis is sent as a yyyy-MM-dd date.
                val lastId = (items[items.size - 1] as ChatMessageItem).id
                val millTs = activity.currentMillis
                LogUtil.d("deviceId:{} info:{} type:{} lastId:{}", device, info, type, lastId)
                presenter.repository
                    .fetchTimelineForModel(
                        device.model, device.id, device.groupId, lastId,
                        type, DateUtils.millis2String(millTs, "yyyy-MM-dd")
                    )
                    .subscribe(ChartDetailSubscriber2(presenter, presenter.repository) as io.reactivex.Observer<Any?>)
            }
        }
    }

    override fun onRefresh() {
        LogUtil.d("onRefresh size:{}", activity.listItems.size)
        activity.loadChartData()
    }
}
