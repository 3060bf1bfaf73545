/*
 * Reacts to the outcome of a calibration request for the Catta check guide, keeping the device and
 * detail to pass on. Success and one specific business error both continue the guide through
 * proceedAfterCalibration. Every other error is handed to a GuideCattaCheckRunnable on the main
 * thread. No repository is passed to DefaultObserver here.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import app.support.AppInfo
import com.oblenor.feature.device.presenter.DeviceGuideCattaCheckPresenter
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil

class CattaCalibrateSubscriber2(
    presenter: DeviceGuideCattaCheckPresenter,
    device: Device,
    info: DeviceDetail
) : DefaultObserver<Void>() {

    private val presenter: DeviceGuideCattaCheckPresenter = presenter
    private val device: Device = device
    private val info: DeviceDetail = info

    override fun onNext(t: Void) {
        super.onNext(t)
        LogUtil.d("发起校准成功")
        presenter.proceedAfterCalibration(device, info)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("发起校准失败:{}", e)
        // A BizException with code 2003 is handled exactly like success, so the guide still
        // proceeds.
        if (e is BizException && e.errorInfo.code == 2003) {
            presenter.proceedAfterCalibration(device, info)
        } else {
            // The runnable gets the error and the value 0 and runs on the main thread, so it may
            // touch the view.
            AppInfo.runOnMainThread(GuideCattaCheckRunnable(presenter, device, info, e, 0))
        }
    }
}
