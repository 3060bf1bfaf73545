package app.device.subscriber

import observer.BaseObserver

/**
 * Fire-and-forget observer: result, completion and errors are all discarded.
 */
class VoidIgnoreSubscriber : BaseObserver<Void>() {
    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }

    override fun onNext(value: Void) {
    }
}
