/*
 * Feeds the more-info list of DeviceInfoMoreActivity from a ChatMessageList result. On success it
 * hides loading and renders the list; on error it hides loading and renders an empty list.
 */
package app.device.subscriber

import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInfoMorePresenter
import com.oblenor.feature.device.view.activity.DeviceInfoMoreActivity
import app.device.model2.ChatMessageList as DeviceMoreEntity
import java.util.LinkedList

class DeviceInfoMoreObserver2 (private val mPresenter: DeviceInfoMorePresenter) : DefaultObserver<Any>() {

    override fun onStart() {
        super.onStart()
    }

    override fun onNext(value: Any?) {
        value as DeviceMoreEntity
        super.onNext(value)
        (mPresenter.view as DeviceInfoMoreActivity).hideLoading()
        // A null list is replaced by an empty LinkedList, so renderListMore always receives a
        // non-null list.
        if (value.list != null) {
            (mPresenter.view as DeviceInfoMoreActivity).renderListMore(value.list!!)
        } else {
            (mPresenter.view as DeviceInfoMoreActivity).renderListMore(LinkedList())
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (mPresenter.view as DeviceInfoMoreActivity).hideLoading()
        (mPresenter.view as DeviceInfoMoreActivity).renderListMore(LinkedList())
    }

}
