/*
 * Feeds a request's result into DeviceGuideCattaActionPresenter.updateDeviceInitStep, which
 * continues the device initialization guide. Success passes the emitted list, and failure passes
 * an empty list, so the guide moves on in both cases with the same guideInfo and step. A null args
 * is replaced by a fresh empty Bundle, so the step update never receives null.
 */
package app.device.subscriber

import android.os.Bundle
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideCattaActionPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaActionFragment

class DeviceGuideCattaActionObserver(
    private val presenter: DeviceGuideCattaActionPresenter,
    private val guideInfo: Device,
    private val step: DeviceDetail,
    private val args: Bundle?,
    repository: DeviceRepository
) : DefaultObserver<Any>(repository) {
    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGuideCattaActionFragment).showLoading()
    }

    override fun onNext(entity: Any?) {
        // The cast is to a non-null List, so a null emission or any non-List value throws here.
        val result = entity as List<*>
        super.onNext(result)
        DeviceGuideCattaActionPresenter.updateDeviceInitStep(
            presenter, guideInfo, step, result, args ?: Bundle()
        )
    }

    override fun onError(error: Throwable) {
        super.onError(error)
        DeviceGuideCattaActionPresenter.updateDeviceInitStep(
            presenter, guideInfo, step, emptyList<Any>(), args ?: Bundle()
        )
    }
}
