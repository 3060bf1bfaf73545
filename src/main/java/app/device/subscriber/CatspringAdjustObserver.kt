/*
 * Forwards the outcome of a Catspring adjust request to the guide's second fragment: success calls
 * onAdjustRequestSuccess and errors go to adjustError after the base observer's handling. The
 * presenter's view must be a DeviceGuideCatspringAdjustSecondFragment or the cast throws.
 */
package app.device.subscriber

import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.presenter.DeviceGuideCatspringAdjustPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringAdjustSecondFragment

class CatspringAdjustObserver(
    private val presenter: DeviceGuideCatspringAdjustPresenter,
    repository: DeviceRepository
) : DefaultObserver<Void>(repository) {

    override fun onStart() {
        super.onStart()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        (presenter.view as DeviceGuideCatspringAdjustSecondFragment).adjustError(throwable)
    }

    override fun onNext(t: Void) {
        super.onNext(t)
        (presenter.view as DeviceGuideCatspringAdjustSecondFragment).onAdjustRequestSuccess()
    }
}
