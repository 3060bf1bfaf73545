package subscriber

import app.device.model2.ChatMessageList
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInfoMorePresenter
import java.util.LinkedList

/**
 * Appends the next page of timeline records to the more-info page; a failed page appends nothing
 * and ends the loading state.
 */
class LoadMoreTimelineObserver(private val presenter: DeviceInfoMorePresenter) :
    DefaultObserver<Any?>(presenter.repository) {

    override fun onNext(t: Any?) {
        super.onNext(t)
        presenter.view.renderListMore((t as ChatMessageList).list ?: LinkedList())
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.renderListMore(LinkedList())
    }
}
