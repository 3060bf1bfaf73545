/*
 * Appends each page of guide files to the activity's guideVideos, dropping null entries, then
 * refreshes the whole adapter and dismisses loading. The loading dialog is shown only for
 * load-more requests, but it is dismissed on every emission and every error.
 */
package app.device.subscriber

import androidx.recyclerview.widget.RecyclerView
import app.device.controller.DeviceRepository
import app.device.model2.FirmwareFile
import com.oblenor.feature.device.presenter.DeviceGuideVideoPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideListActivity
import app.network.DefaultObserver

class DeviceGuideListSubscriber(
    private val presenter: DeviceGuideVideoPresenter,
    private val loadMore: Boolean,
    repository: DeviceRepository
) :
    DefaultObserver<List<FirmwareFile?>>(repository) {
    override fun onNext(guideVideos: List<FirmwareFile?>) {
        super.onNext(guideVideos)
        val activity: DeviceGuideListActivity = presenter.view as DeviceGuideListActivity
        // Items are only appended, so a refresh that should replace the list has to clear
        // guideVideos before this runs.
        activity.guideVideos.addAll(guideVideos.filterNotNull())
        val recyclerView: RecyclerView? = activity.recyclerView
        if (recyclerView != null) {
            val adapter: RecyclerView.Adapter<*>? = recyclerView.getAdapter()
            if (adapter != null) {
                adapter.notifyDataSetChanged()
            }
        }
        (presenter.view as DeviceGuideListActivity).dismissLoading()
    }

    /**
     * super.onStart() is not called, so DefaultObserver's own start handling is skipped for this
     * subscriber.
     */
    override fun onStart() {
        if (loadMore) {
            (presenter.view as DeviceGuideListActivity).showLoadingDialog()
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceGuideListActivity).dismissLoading()
    }
}
