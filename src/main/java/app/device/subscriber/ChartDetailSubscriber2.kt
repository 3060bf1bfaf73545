/*
 * Feeds a loaded ChatMessageList page into DeviceChartDetailActivity.renderListMore. When the list
 * is null an empty LinkedList is sent instead, so the activity always receives a list.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.ChatMessageList
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceChartDetailPresenter
import com.oblenor.feature.device.view.activity.DeviceChartDetailActivity
import com.oblenor.lib.log.LogUtil
import java.util.LinkedList

class ChartDetailSubscriber2
constructor(val presenter: DeviceChartDetailPresenter, repository: DeviceRepository) :
        DefaultObserver<ChatMessageList>(repository) {
    override fun onStart() {
        super.onStart()
    }

    override fun onNext(t: ChatMessageList) {
        super.onNext(t)
        LogUtil.d("list:{}", t)
        if (t?.list != null) {
            (presenter.view as DeviceChartDetailActivity).renderListMore(t.list!!)
        } else {
            (presenter.view as DeviceChartDetailActivity).renderListMore(LinkedList())
        }
    }

    // An error only dismisses loading; renderListMore is not called, so nothing is appended.
    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceChartDetailActivity).dismissLoading()
    }
}
