/*
 * Packages a calibration failure into a Runnable. When run, it reports the failure to the guide
 * check fragment with the device, detail and error captured at construction.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import com.oblenor.feature.device.presenter.DeviceGuideCattaCheckPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaCheckFragment

class GuideCattaCheckRunnable(private val presenter: DeviceGuideCattaCheckPresenter, private val device: Device,private val info: DeviceDetail,private val throwable: Throwable,
                              private val method:Int) : Runnable {
    override fun run() {
        // Every value of method, 0 or otherwise, calls onCalibrateError with the same arguments.
        when(method){
            0-> (presenter.view as DeviceGuideCattaCheckFragment).onCalibrateError(device, info, throwable)
            else -> (presenter.view as DeviceGuideCattaCheckFragment).onCalibrateError(device, info, throwable)
        }
    }
}
