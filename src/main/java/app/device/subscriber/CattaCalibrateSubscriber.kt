/*
 * Ends the calibration step of the Catta new-init guide. The fragment is told showInitComplete
 * whether the calibration call emits or fails, so the guide moves on either way. The presenter's
 * view must be a DeviceGuideCattaNewInitFragment, and device and info are kept only for logging.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideCattaNewInitPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewInitFragment
import com.oblenor.lib.log.LogUtil

class CattaCalibrateSubscriber(
    private val presenter: DeviceGuideCattaNewInitPresenter,
    private val device: Device,
    private val info: DeviceDetail,
    repository: DeviceRepository
) :
    DefaultObserver<Int>(repository) {


    override fun onNext(o: Int) {
        super.onNext(o)
        LogUtil.d("校准完成:{}", o)
        val fragment = presenter.view as DeviceGuideCattaNewInitFragment
        LogUtil.d("checkCattaCalibrateComplete device:{} info:{}", device, info)
        fragment.showInitComplete()
    }

    /**
     * A failure is handled the same as success; the error reaches only the log.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("校准完成:{}", e)
        val fragment = presenter.view as DeviceGuideCattaNewInitFragment
        LogUtil.d("checkCattaCalibrateError device:{} info:{} error:{}", device, info, e)
        fragment.showInitComplete()
    }
}
