/*
 * Runs the loading dialog around one timeline request: the dialog opens on start and closes on
 * either result, and a result replaces the shown list.
 */
package subscriber

import app.device.model2.ChatMessageList
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInfoMorePresenter
import java.util.LinkedList

/**
 * Replaces the timeline of the more-info page with the first page of the chosen day.
 */
class RefreshTimelineObserver(private val presenter: DeviceInfoMorePresenter) :
    DefaultObserver<Any?>(presenter.repository) {

    override fun onStart() {
        super.onStart()
        presenter.view.showLoadingDialog()
    }

    override fun onNext(t: Any?) {
        super.onNext(t)
        presenter.view.dismissLoading()
        // The cast expects a ChatMessageList; a null list inside it is shown as an empty list.
        presenter.view.refreshDeviceDetail((t as ChatMessageList).list ?: LinkedList())
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.dismissLoading()
    }
}
