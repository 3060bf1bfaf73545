/*
 * Handles the Int result of a calibration request on the check screen. On success it logs the
 * value and posts a TaskDispatcher built from the presenter, device and detail to the main thread.
 * On failure it passes the device, detail and error to the fragment's onCalibrateError.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import app.support.AppInfo
import com.oblenor.feature.device.presenter.DeviceGuideCattaCheckPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaCheckFragment
import com.oblenor.lib.log.LogUtil

class CattaCalibrateSubscriber3(
    private val presenter: DeviceGuideCattaCheckPresenter, private val device: Device,
    private val info: DeviceDetail, exceptionHandler: DeviceRepository?) : DefaultObserver<Int>(exceptionHandler) {
    override fun onNext(nextStep: Int) {
        super.onNext(nextStep)
        LogUtil.d("校准完成:{}", nextStep)
        // The received value is only logged; the dispatched task is built with the constant 12,
        // not with nextStep.
        AppInfo.runOnMainThread(
            androidx.room.TaskDispatcher(
                presenter, device,
                info, 12
            )
        )
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("校准完成:{}", e)
        (presenter.view as DeviceGuideCattaCheckFragment).onCalibrateError(
            device, info,
            e
        )
    }
}
