/*
 * Subscribes where the emitted value is not used: onNext only casts it to Void, and errors are
 * dropped.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver

class VoidObserver constructor(repository: DeviceRepository) : DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        t as Void
    }

    override fun onError(throwable: Throwable) {
        //ignore
    }
}
