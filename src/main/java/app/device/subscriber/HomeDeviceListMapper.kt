/*
 * Function from the device list to an Observable of the home entity. It builds one HomeTipsMapper
 * over the devices, wraps DeviceDataSource(14) as an Observable, and maps each item that source
 * emits through that mapper.
 */
package app.device.subscriber

import app.device.model2.DeviceDetail
import app.device.model2.DeviceHomeEntity
import app.device.model2.WeatherTips
import com.oblenor.feature.device.presenter.HomePresenter
import devicedata.DeviceDataSource
import io.reactivex.Observable

/**
 * Turns the loaded device cards into the home entity, together with the tips kept from the last
 * load (DeviceDataSource 14) and the user's scene.
 */
class HomeDeviceListMapper(private val presenter: HomePresenter) :
    Function1<List<DeviceDetail>, Observable<DeviceHomeEntity>> {
    override fun invoke(devices: List<DeviceDetail>): Observable<DeviceHomeEntity> {
        val tipsMapper = HomeTipsMapper(devices)
        // Every emitted item is cast to WeatherTips, so each emission yields one DeviceHomeEntity
        // built from the same device list.
        return Observable.wrap(DeviceDataSource(14)).map { tipsMapper(it as WeatherTips) }
    }
}
