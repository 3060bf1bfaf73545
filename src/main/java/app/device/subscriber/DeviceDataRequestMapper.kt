/*
 * Turns the device list signal into a detail request for the current device. The received list is
 * only logged; the device used comes from DeviceManager's currentDevice and is also stored on the
 * presenter. Only the models u10, u11, u20, u30 and u31 fetch details. Other models get an
 * Observable that completes without emitting, and logged-out users get an empty Observable.
 */
package app.device.subscriber

import session.UserSession
import app.device.controller.DeviceInfoLogger
import app.device.controller.DeviceRepository
import app.device.controller.IdentityDeviceMapper
import app.device.model.Device
import manager.DeviceManager
import com.oblenor.feature.device.presenter.DeviceDataPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.log.LogUtil

class DeviceDataRequestMapper(
    private val presenter: DeviceDataPresenter
) : (List<Device?>) -> Any {

    override fun invoke(it: List<Device?>): Any {
        val result: io.reactivex.Observable<*>
        LogUtil.d("requestData device:{}", it)
        if (UserSession.isLogin()) {
            // The list argument has no effect on which device is queried.
            val device: Device = DeviceManager.getInstance().currentDevice
            presenter.deviceInfo = device
            val repository: DeviceRepository = presenter.repository
            val deviceDetailObservable: io.reactivex.Observable<DeviceDetailEntity> = when (device.model) {
                "u10", "u11", "u20", "u30", "u31" -> (repository.getDeviceDetail(device) as io.reactivex.Observable<DeviceDetailEntity>)
                    .map(IdentityDeviceMapper)

                else -> io.reactivex.Observable.create<DeviceDetailEntity> { emitter -> emitter.onComplete() }
            }
            // Each detail is logged by DeviceInfoLogger. An error switches the stream to
            // DeviceDetailSource(device, 1) instead of passing the failure downstream.
            result = deviceDetailObservable.doOnNext(DeviceInfoLogger)
                .onErrorResumeNext(DeviceDetailSource(device, 1) as io.reactivex.ObservableSource<DeviceDetailEntity>)
        } else {
            result = io.reactivex.internal.operators.observable.ObservableEmpty.INSTANCE
        }
        return result
    }
}
