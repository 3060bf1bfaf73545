/*
 * Receives the result of a calibration request and, on success or failure, posts a
 * DeviceGuideInitTask to the main thread with the same presenter, device and detail. The last task
 * argument is 0 after a value and 1 after an error.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import app.support.AppInfo
import com.oblenor.feature.device.presenter.DeviceGuideCattaInitPresenter
import com.oblenor.lib.log.LogUtil

class CalibrationSubscriber(
    private val presenter: DeviceGuideCattaInitPresenter,
    private val info: Device,
    private val listener: DeviceDetail,
    repository: DeviceRepository
) : DefaultObserver<Int>(repository) {

    /**
     * The emitted Int is only logged; it does not change which task runs.
     */
    override fun onNext(o: Int) {
        super.onNext(o)
        LogUtil.d("校准完成:{}", o)
        val task =
            DeviceGuideInitTask(presenter, info, listener, 0)
        AppInfo.runOnMainThread(task)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("校准完成:{}", e)
        val task =
            DeviceGuideInitTask(presenter, info, listener, 1)
        AppInfo.runOnMainThread(task)
    }
}
