/*
 * Observer for one timeline page; both a value and an error end in render, which appends or
 * replaces according to more. Unlike the other observers, it is built without a repository.
 */
package app.device.subscriber

import app.device.model2.ChatMessageList
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.lib.log.LogUtil
import java.util.LinkedList

/**
 * A timeline page for the information tab: more appends it below the shown records, else it
 * replaces the shown day. A failure counts as an empty page.
 */
class DeviceInformationTimelineObserver(
    private val more: Boolean,
    private val showLoading: Boolean,
    private val presenter: DeviceInformationPresenter
) : DefaultObserver<Any>() {

    override fun onStart() {
        super.onStart()
        if (showLoading) {
            presenter.informationView.showLoading()
        }
    }

    /** On the main thread, as the list is changed there. */
    override fun onNextHook(t: Any?) {
        LogUtil.d("timeline more:{} list:{}", more, t)
        // A page with a null list renders as empty.
        render((t as ChatMessageList).list ?: LinkedList())
    }

    override fun onComplete() {
        super.onComplete()
        presenter.informationView.hideLoading()
    }

    override fun onErrorHook(e: Throwable) {
        // A failed refresh therefore clears the day shown, while a failed load-more appends
        // nothing and keeps what is there.
        render(LinkedList())
        presenter.informationView.hideLoading()
    }

    private fun render(list: List<com.oblenor.common.entity.TypedItem>) {
        // more is fixed at construction, so one observer serves one kind of load.
        if (more) {
            presenter.informationView.renderListMore(list)
        } else {
            presenter.informationView.refreshDeviceDetail(list)
        }
    }
}
