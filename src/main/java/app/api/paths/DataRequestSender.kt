/*
 * Wraps a string in an Observable that emits it once and completes, again on every subscription.
 */
package app.api.paths

object DataRequestSender : (String) -> io.reactivex.Observable<String> {
    override fun invoke(data: String): io.reactivex.Observable<String> {
        // 以 data 构造异步数据源
        return io.reactivex.Observable.create<String> { emitter ->
            emitter.onNext(data)
            emitter.onComplete()
        }
    }
}
