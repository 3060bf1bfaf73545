/*
 * Delivers a merged device and group list to the widget view. The widget view must implement
 * DeviceConnectCallback. Loading is shown at subscription start and hidden after either outcome.
 */
package app.device.subscriber

import app.callback.DeviceConnectCallback
import app.device.controller.DeviceRepository2
import app.device.model2.DeviceGroupList
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.WidgetPresenter

class WidgetSubscriber(presenter: WidgetPresenter, operate: DeviceRepository2) :
    DefaultObserver<DeviceGroupList>(operate) {

    private val presenter: WidgetPresenter = presenter

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceConnectCallback).showLoading()
    }

    /**
     * The entity reaches the view before loading is hidden. On error the view receives no entity,
     * and loading is only hidden.
     */
    override fun onNext(entity: DeviceGroupList) {
        super.onNext(entity)
        (presenter.view as DeviceConnectCallback).onCommandResult(entity)
        (presenter.view as DeviceConnectCallback).hideLoading()
    }
    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceConnectCallback).hideLoading()
    }
}
