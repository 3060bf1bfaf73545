/*
 * Feeds chart detail data from a repository stream into DeviceChartDetailActivity, which it
 * reaches by casting the presenter's view. Load-more is disabled when the request starts. Each
 * emission replaces the activity's list and refreshes the adapter, and an error only dismisses
 * loading.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceChartDetailPresenter
import com.oblenor.feature.device.view.activity.DeviceChartDetailActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.common.entity.TypedItem

class DeviceChartDetailObserver(val presenter: DeviceChartDetailPresenter, repository: DeviceRepository?) :
    DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        // The emission must be a List, and only its TypedItem elements reach the activity; other
        // elements are dropped without notice.
        val list = t as List<*>
        super.onNext(list)
        val activity = presenter.view as DeviceChartDetailActivity
        LogUtil.d("renderList size:{}", list.size)
        activity.listItems.clear()
        activity.listItems.addAll(list.filterIsInstance<TypedItem>())
        activity.adapter?.notifyRefreshDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        val activity = presenter.view as DeviceChartDetailActivity
        activity.refreshRecyclerView?.disableLoadMore()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val activity = presenter.view as DeviceChartDetailActivity
        activity.dismissLoading()
    }
}
