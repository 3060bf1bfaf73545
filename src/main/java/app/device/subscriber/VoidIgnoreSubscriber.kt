/*
 * Subscribes to a Void stream and discards every item, the completion and any error.
 */
package app.device.subscriber

import io.reactivex.observers.DisposableObserver

class VoidIgnoreSubscriber : DisposableObserver<Void>() {
    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }

    override fun onNext(value: Void) {
    }
}
