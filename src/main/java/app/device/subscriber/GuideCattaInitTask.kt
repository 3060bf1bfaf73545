/*
 * Runnable that re-enters calibration checking with a stored device, detail and con flag. It
 * chooses the presenter by type: 0 casts to DeviceGuideCattaInitPresenter, and any other value
 * casts to DeviceGuideCattaNewInitPresenter.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.presenter.DeviceGuideCattaInitPresenter
import com.oblenor.feature.device.presenter.DeviceGuideCattaNewInitPresenter

class GuideCattaInitTask(presenter: BasePresenter<*, *>, device: Device, info: DeviceDetail, con:Boolean,type: Int) : Runnable {

    var presenter: BasePresenter<*, *> = presenter
    var device: Device = device
    var info: DeviceDetail = info
    var type: Int = 0
    var con = false

    init {
        // type and con start at defaults and take the constructor values here, before run can be
        // called.
        this.type = type
        this.con = con
    }
    override fun run() {
        if(type == 0) {
            (presenter as DeviceGuideCattaInitPresenter).checkCalibrate(device,info,con)
        } else {
            (presenter as DeviceGuideCattaNewInitPresenter).checkCalibrate(device,info,con)
        }
    }

}
