/*
 * Observer that appends a fetched ChatMessageList to the device information timeline and hides
 * loading on both success and failure.
 */
package app.device.subscriber

import app.device.model2.ChatMessageList
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.lib.log.LogUtil
import java.util.LinkedList

class DeviceInfoListSubscriber(private val presenter: DeviceInformationPresenter) : DefaultObserver<Any>() {

    override fun onNext(t: Any) {
        t as ChatMessageList
        super.onNext(t)
        LogUtil.d("list:{}", t)
        // A null list is replaced by an empty LinkedList, as is an error below, so
        // renderMoreTimeline always receives a list.
        t.list?.let { presenter.view.renderMoreTimeline(it) }?:run {
             presenter.view.renderMoreTimeline(LinkedList())
        }
        presenter.view.hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.renderMoreTimeline(LinkedList())
        presenter.view.hideLoading()
    }

    override fun onStart() {
        super.onStart()
    }

}
