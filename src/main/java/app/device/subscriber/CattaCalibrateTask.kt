/*
 * Runnable that picks the next calibration step after a failure, for one of two guide presenters
 * chosen by type. A type of 0 selects DeviceGuideCattaInitPresenter, and any other value selects
 * DeviceGuideCattaNewInitPresenter. A BizException with code 2003 sends the flow back to
 * checkCalibrate with the same device, detail and con flag.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.presenter.DeviceGuideCattaInitPresenter
import com.oblenor.feature.device.presenter.DeviceGuideCattaNewInitPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewInitFragment
import com.oblenor.lib.http.BizException

class CattaCalibrateTask(error: Throwable, presenter: BasePresenter<*, *>, device: Device, info: DeviceDetail, con:Boolean, type: Int) : Runnable {
    var presenter: BasePresenter<*, *> = presenter
    var device: Device = device
    var info: DeviceDetail = info
    /**
     * con and type start at defaults and take the constructor values in init.
     */
    var con = false
    var error: Throwable = error
    var type = 0
    init {
        this.type = type
        this.con = con
    }
    override fun run() {
        if(type == 0) {
            // With type 0, any other error calls finishCalibrate on the presenter.
            if(error is BizException && (error as BizException).error.code == 2003) {
                (presenter as DeviceGuideCattaInitPresenter).checkCalibrate(device,info,con)
            } else {
                (this.presenter as DeviceGuideCattaInitPresenter).finishCalibrate(device,info)
            }

        } else {
            // The new-init branch treats non-2003 errors differently: it calls
            // checkCalibrateComplete on the presenter's fragment view instead of a presenter
            // method.
            if(error is BizException && (error as BizException).error.code == 2003) {
                (presenter as DeviceGuideCattaNewInitPresenter).checkCalibrate(device,info,con)
            } else {
                ((this.presenter as DeviceGuideCattaNewInitPresenter).view as DeviceGuideCattaNewInitFragment).checkCalibrateComplete(device,info)
            }
        }
    }

}
