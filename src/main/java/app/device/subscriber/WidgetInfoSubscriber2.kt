/*
 * Reports a widget device-data request through the view's DeviceConnectCallback. On start it calls
 * showLoading. On success it calls hideLoading, then onConnected with the device and data. On
 * error it calls onConnectError, then hideLoading.
 */
package app.device.subscriber

import app.callback.DeviceConnectCallback
import app.device.controller.DeviceRepository2
import app.device.model.Device
import app.device.model2.DeviceDataEntity
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.WidgetPresenter
import com.oblenor.lib.log.LogUtil

/**
 * This builds on DeviceRepository2 rather than DeviceRepository; device may be null and is passed
 * to onConnected as it is.
 */
class WidgetInfoSubscriber2(private val presenter: WidgetPresenter, private val device: Device?, deviceRepository: DeviceRepository2) : DefaultObserver<DeviceDataEntity>(deviceRepository) {
    override fun onNext(t: DeviceDataEntity) {
        super.onNext(t)
        LogUtil.d("getPelraRoInfo info {}", t)
        (presenter.view as DeviceConnectCallback).hideLoading()
        (presenter.view as DeviceConnectCallback).onConnected(device, t)
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceConnectCallback).showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("getPelraRoInfo error is {}", e)
        (presenter.view as DeviceConnectCallback).onConnectError(e)
        (presenter.view as DeviceConnectCallback).hideLoading()
    }
}
