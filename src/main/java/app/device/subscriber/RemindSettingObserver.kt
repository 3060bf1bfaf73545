/*
 * Stores each emitted device detail as the info of the remind-setting activity held by the binder;
 * loading and errors are left to the base observer.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.view.activity.DeviceRemindSettingActivity

class RemindSettingObserver(
    private val holder: DeviceViewBinder,
    repository: DeviceRepository
) :
    DefaultObserver<DeviceDetail>(repository) {

    override fun onNext(t: DeviceDetail) {
        super.onNext(t)
        val view = holder.view as DeviceRemindSettingActivity
        view.javaClass
        view.info = t
    }
}
