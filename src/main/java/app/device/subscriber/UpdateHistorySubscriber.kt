/*
 * Fills the update history list screen from an UpgradedDeviceList. The loader shows on start. The
 * result then either replaces the activity's items and refreshes the adapter or, when the list is
 * null or empty, reveals the empty image and text.
 */
package app.device.subscriber

import android.view.View
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.common.entity.UpgradedDeviceList
import com.oblenor.feature.device.presenter.DeviceUpdateHistoryListPresenter
import com.oblenor.feature.device.view.activity.DeviceUpdateHistoryListActivity

class UpdateHistorySubscriber(private val presenter: DeviceUpdateHistoryListPresenter, deviceRepository: DeviceRepository) : DefaultObserver<UpgradedDeviceList>(deviceRepository) {
    override fun onNext(t: UpgradedDeviceList) {
        super.onNext(t)
        (presenter.historyView as DeviceUpdateHistoryListActivity).let {
            // Comparing with true sends a null list to the empty branch, the same as an empty one.
            if (t.list?.isNotEmpty() == true) {
                with(it) {
                    // Clearing first means items hold only the latest response, rather than
                    // appending to earlier ones.
                    items.clear()
                    items.addAll(t.list!!)
                    recyclerView?.adapter?.notifyDataSetChanged()
                    dismissLoading()
                }
            } else {
                it.emptyImage?.visibility = View.VISIBLE
                it.emptyText?.visibility = View.VISIBLE
                it.dismissLoading()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        (presenter.historyView as DeviceUpdateHistoryListActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.historyView as DeviceUpdateHistoryListActivity).dismissLoading()
    }
}
