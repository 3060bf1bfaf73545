/*
 * Loads an AppVersionList into the update history activity. A loading dialog shows on start. A
 * non-null list replaces the activity's items and the recycler adapter is told to redraw. The
 * dialog is dismissed on success or error.
 */
package app.device.subscriber

import androidx.recyclerview.widget.RecyclerView
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.common.entity.AppVersionList
import com.oblenor.feature.device.presenter.DeviceUpdateHistoryPresenter
import com.oblenor.feature.device.view.activity.DeviceUpdateHistoryActivity
import com.oblenor.lib.log.LogUtil

class UpdateHistorySubscriber2
constructor(
    val presenter: DeviceUpdateHistoryPresenter,
    repository: DeviceRepository
) : DefaultObserver<AppVersionList>(repository) {
    override fun onStart() {
        super.onStart()
        (presenter.historyView as DeviceUpdateHistoryActivity).showLoadingDialog()
    }

    override fun onNext(t: AppVersionList) {
        super.onNext(t)
        val activity = presenter.historyView as DeviceUpdateHistoryActivity
        LogUtil.d("upgradeData  data is {}", t)
        // A null list leaves the current items and adapter untouched, while an empty list clears
        // them.
        if (t.list != null) {
            activity.items.clear()
            for (i in 0 until t.list!!.size) {
                activity.items.add(t.list!![i])
            }
            val recyclerView: RecyclerView? = activity.recyclerView
            // No redraw happens when the recycler view or its adapter is null, although the items
            // have already been replaced.
            recyclerView?.adapter?.notifyDataSetChanged()
        }
        activity.dismissLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.historyView as DeviceUpdateHistoryActivity).dismissLoading()
    }
}
