/*
 * Feeds a ChatMessageList into DeviceDetailFragment's timeline and then hides the fragment's
 * loading state. It is built without a repository. Its onStart, onError and onComplete only defer
 * to DefaultObserver, so an error leaves the loading state unchanged.
 */
package app.device.subscriber

import app.device.model2.ChatMessageList
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import java.util.LinkedList

class DeviceDetailObserver2(presenter: DeviceInformationPresenter) : DefaultObserver<Any>() {
    var presenter: DeviceInformationPresenter = presenter

    override fun onNext(t: Any) {
        super.onNext(t)
        // A null list is replaced by an empty LinkedList, so the timeline is still refreshed.
        if ((t as ChatMessageList).list != null) {
            (this.presenter.view as DeviceDetailFragment).refreshTimeline(t.list!!)
        } else {
            (this.presenter.view as DeviceDetailFragment).refreshTimeline(LinkedList())
        }

        (this.presenter.view as DeviceDetailFragment).hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onComplete() {
        super.onComplete()
    }
}
