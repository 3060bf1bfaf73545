/*
 * Closes the sealed door outage page once the keep-open request succeeds.
 */
package app.device.subscriber

import io.reactivex.observers.DisposableObserver
import com.oblenor.feature.device.view.activity.DeviceU10SealDoorOutageActivity

class SealDoorOutageSubscriber(view: DeviceOutageViewHolder) : DisposableObserver<Void>() {

    private val view: DeviceOutageViewHolder = view

    /**
     * The holder's view must be a DeviceU10SealDoorOutageActivity, or this cast throws.
     */
    override fun onNext(aVoid: Void) {
        (view.view as DeviceU10SealDoorOutageActivity).finish()
    }

    /**
     * Errors are ignored, so the page stays open.
     */
    override fun onError(e: Throwable) {
    }

    override fun onComplete() { }
}
