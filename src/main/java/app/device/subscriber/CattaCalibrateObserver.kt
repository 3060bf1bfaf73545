/*
 * Reacts to the end of a calibration request for a Catta device by posting a follow-up task to the
 * main thread. Completion posts a GuideCattaInitTask, while failure posts a CattaCalibrateTask
 * that also carries the error. Both tasks get the same presenter, device, detail, calibration flag
 * and a starting value of 0.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import app.support.AppInfo
import com.oblenor.feature.device.presenter.DeviceGuideCattaInitPresenter
import com.oblenor.lib.log.LogUtil

/**
 * @desc CattaCalibrateObserver
 */
class CattaCalibrateObserver(
    val presenter: DeviceGuideCattaInitPresenter,
    val device: Device,
    val info: DeviceDetail,
    val needCalibrate: Boolean,
    repository: DeviceRepository?
) :
    DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        super.onNext(t)
        LogUtil.d("onNext")
    }

    override fun onComplete() {
        super.onComplete()
        LogUtil.d("发起校准完成")
        // Only completion moves the flow on; emitted values are just passed to the base observer
        // and logged.
        AppInfo.runOnMainThread(GuideCattaInitTask(presenter, device, info, needCalibrate, 0))
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("发起校准失败:{}", e)
        AppInfo.runOnMainThread(CattaCalibrateTask(e, presenter, device, info, needCalibrate, 0))
    }
}
