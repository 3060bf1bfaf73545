/*
 * Passes the guide action list to presenter.handleGuideActions, with device, info and bundle taken
 * at construction. A received list is passed as it is, and an error passes null instead, so
 * handleGuideActions must handle both. onStart shows the action fragment's loading state.
 */
package app.device.subscriber

import android.os.Bundle
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideCattaNewActionPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewActionFragment
import app.device.model2.TitleItem

class GuideActionObserver constructor(private val presenter: DeviceGuideCattaNewActionPresenter, private val device: Device, private val info: DeviceDetail, private val bundle: Bundle, repository: DeviceRepository) : DefaultObserver<Any>(repository) {

    override fun onNext(t: Any) {
        (t as List<TitleItem>).let {
            super.onNext(it)
            presenter.handleGuideActions(device, info, it, bundle)
        }
    }

    override fun onStart() {
        super.onStart()
        val act = presenter.view as DeviceGuideCattaNewActionFragment
        act.showLoading()
    }
    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        presenter.handleGuideActions(device, info, null, bundle)
    }
}
