/*
 * Replaces the list rows of DeviceChartDetailActivity with a freshly loaded batch and decides
 * whether load-more is offered. Load-more is disabled at start, so it stays off unless the result
 * turns it back on, and the loading indicator is shown only when refresh is true. On a result, old
 * non-header rows are removed, the new items are appended, and the adapter is redrawn. Loading is
 * hidden after every result, including for non-refresh loads.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.ChatMessageItem
import app.device.listener.ItemTypeFilter
import app.network.DefaultObserver
import com.oblenor.common.entity.TypedItem
import com.oblenor.feature.device.presenter.DeviceChartDetailPresenter
import com.oblenor.feature.device.view.activity.DeviceChartDetailActivity
import com.oblenor.lib.log.LogUtil

class ChartDetailListSubscriber(
        private val presenter: DeviceChartDetailPresenter,
        private val refresh: Boolean,
        repository: DeviceRepository
) : DefaultObserver<MutableList<TypedItem>>(repository) {

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceChartDetailActivity).refreshRecyclerView?.disableLoadMore()
        if (refresh) {
            presenter.view.showLoading()
        }
    }

    override fun onNext(t: MutableList<TypedItem>) {
        super.onNext(t)
        val view = presenter.view as DeviceChartDetailActivity
        LogUtil.d("renderListWithOutHead size:{}", t.size)
        val listItems = view.listItems
        // Items matching ItemTypeFilter (every row but the chart header) are removed before adding the new ones, so those
        // entries are not duplicated.
        listItems.removeAll { ItemTypeFilter(it) }
        // load more stays enabled only when an item of type 2 is present
        var showLoadMoreView = false
        // Scanning runs from the end: the first pass marks the last item if it is a
        // ChatMessageItem, and the loop stops at the last item with type 2. For example, types
        // [1,2,1] mark index 2 and then break at index 1. An empty list skips the loop and leaves
        // load-more off.
        for (i in t.indices.reversed()) {
            if (i == t.size - 1) {
                val entityItem = t[i]
                if (entityItem is ChatMessageItem) {
                    entityItem.markLast()
                }
            }
            if (t[i].itemType == 2) {
                showLoadMoreView = true
                break
            }
        }
        if (showLoadMoreView) {
            view.refreshRecyclerView?.enableLoadMore()
        } else {
            view.refreshRecyclerView?.disableLoadMore()
        }
        // The new items are appended after whatever rows survived the filter.
        listItems.addAll(t)
        view.adapter?.notifyRefreshDataSetChanged()
        presenter.view.hideLoading()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        presenter.view.hideLoading()
    }
}
