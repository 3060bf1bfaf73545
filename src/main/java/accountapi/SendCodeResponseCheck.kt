/*
 * Turns each response into an ObservableSource. A null response becomes an empty stream that
 * completes without emitting. A Throwable becomes an error stream, and any other value is
 * re-emitted as one item.
 */
package accountapi

import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Checks the answer of a code request before the send is recorded: an answer goes on unchanged,
 * an error stops the chain (logged when showError is set).
 */
class SendCodeResponseCheck(private val showError: Boolean, private val url: String) : (Any?) -> ObservableSource<*>? {
    override fun invoke(response: Any?): ObservableSource<*>? =
        when (response) {
            null -> Observable.empty<Any>()
            is Throwable -> {
                if (showError) {
                    LogUtil.e("send code failed url:{} error:{}", url, response)
                }
                Observable.error<Any>(response)
            }
            else -> Observable.just(response)
        }
}
