/*
 * Handles the U11 calibration init step. The DeviceGuideStep result is wrapped with the calibrate
 * fragment and the shortDelay flag in a CalibrationTask and posted through UiThread.runOnUiThread.
 * On error the fragment's updateInitError receives the device, detail and the same shortDelay
 * flag. This subscriber shows no loading indicator.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceGuideStep
import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import app.support.UiThread
import calibrate.CalibrationTask
import com.oblenor.feature.device.presenter.DeviceGuideU11InitPresenter
import com.oblenor.feature.device.view.fragment.DeviceU11CalibrateFragment
import com.oblenor.lib.log.LogUtil

internal class DeviceGuideU11InitSubscriber(
        private val presenter: DeviceGuideU11InitPresenter,
        private val device: Device,
        private val info: DeviceDetail,
        private val shortDelay: Boolean,
        repository: DeviceRepository
) : DefaultObserver<Any>(repository) {

    override fun onNext(result: Any?) {
        result as DeviceGuideStep
        super.onNext(result)
        LogUtil.d("nextInitStep:{}", result)
        // The view is cast on the calling thread, so a view that is not a
        // DeviceU11CalibrateFragment fails here rather than inside the task.
        val fragment = presenter.view as DeviceU11CalibrateFragment
        UiThread.runOnUiThread(CalibrationTask(fragment, shortDelay, result))
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        (presenter.view as DeviceU11CalibrateFragment).updateInitError(device, info, shortDelay)
    }
}
