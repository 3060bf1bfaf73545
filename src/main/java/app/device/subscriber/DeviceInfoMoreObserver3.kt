/*
 * Renders a further page of chat messages in DeviceInfoMoreActivity. A null list in the result, or
 * any error, renders an empty LinkedList instead. So the activity always receives a non-null list,
 * and loading is dismissed on every path. The observer is built without a repository argument.
 */
package app.device.subscriber

import app.device.model2.ChatMessageList
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInfoMorePresenter
import com.oblenor.feature.device.view.activity.DeviceInfoMoreActivity
import com.oblenor.lib.log.LogUtil
import java.util.LinkedList

class DeviceInfoMoreObserver3(
    private val presenter: DeviceInfoMorePresenter
) : DefaultObserver<Any>() {
    override fun onStart() {
        super.onStart()
    }

    override fun onNext(entity: Any) {
        val messageList = entity as ChatMessageList
        super.onNext(messageList)
        LogUtil.d("list:{}", messageList)
        // The null check comes before the !!, so a missing list never throws here.
        if (messageList.list != null) {
            (presenter.view as DeviceInfoMoreActivity).renderListMore(messageList.list!!)
        } else {
            (presenter.view as DeviceInfoMoreActivity).renderListMore(LinkedList())
        }
        (presenter.view as DeviceInfoMoreActivity).dismissLoading()
    }

    override fun onError(error: Throwable) {
        super.onError(error)
        (presenter.view as DeviceInfoMoreActivity).renderListMore(LinkedList())
        (presenter.view as DeviceInfoMoreActivity).dismissLoading()
    }
}
