/*
 * Delivers a fetched ActivityChart to the widget presenter's view, cast to DeviceConnectCallback.
 * onStart shows loading. onNext logs the chart, hides loading and passes it to onStatusReceived.
 * onError logs, hides loading and passes the throwable to onConnectError. Unlike the other
 * observers here, it is built with a DeviceRepository2.
 */
package app.device.subscriber

import app.callback.DeviceConnectCallback
import app.device.controller.DeviceRepository2
import app.device.model2.ActivityChart
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.WidgetPresenter
import com.oblenor.lib.log.LogUtil

class WidgetInfoSubscriber(
    presenter: WidgetPresenter,
    repository: DeviceRepository2
) : DefaultObserver<ActivityChart>(repository) {
    val presenter: WidgetPresenter = presenter

    override fun onNext(value: ActivityChart) {
        super.onNext(value)
        val info = value
        LogUtil.d("getPelraRoInfo info {}", info)
        (presenter.view as DeviceConnectCallback).hideLoading()
        (presenter.view as DeviceConnectCallback).onStatusReceived(info)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("getPelraRoInfo error is {}", e)
        (presenter.view as DeviceConnectCallback).hideLoading()
        (presenter.view as DeviceConnectCallback).onConnectError(e)
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceConnectCallback).showLoading()
    }
}
