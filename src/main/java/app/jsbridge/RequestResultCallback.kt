/*
 * Observes a bridged request and reports its outcome to JavaScript through JsResult2. When
 * showLoading is set, onStart shows the api's loading indicator and onNext and onError hide it. A
 * result or error is sent only while the api's weakly held activity still exists and is not
 * finishing; otherwise the reply is dropped but loading is still hidden.
 */
package app.jsbridge

import android.app.Activity
import android.content.Context
import com.oblenor.feature.web.repository.bridge.RequestJsBridgeApi
import com.oblenor.lib.http.BizException
import com.oblenor.lib.http.HttpException
import app.network.DefaultObserver

class RequestResultCallback(
    private val showLoading: Boolean,
    private val api: RequestJsBridgeApi,
    private val callback: JsResult2,
    private val context: Context,
    private val flag: String,
    private val jsInterface: String
) : DefaultObserver<Any>() {

    override fun onNext(data: Any) {
        // The cast requires each emitted value to be a String; any other type throws here before a
        // reply is sent.
        super.onNext(data as String?)
        if (api.weakActivity.get() != null && !(api.weakActivity.get()!! as Activity).isFinishing) {
            this.callback.sendResult(context, this.flag, jsInterface, JsResult2.successJson(data as String))
        }
        if (this.showLoading) {
            this.api.hideLoading()
        }
    }

    override fun onStart() {
        super.onStart()
        if (this.showLoading) {
            this.api.showLoading()
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        if (this.api.weakActivity.get() != null && !(api.weakActivity.get()!! as Activity).isFinishing) {
            // BizException supplies code and message from its errorInfo, HttpException supplies
            // its own code, and any other throwable is reported with code 0 and its message.
            if (e is BizException) {
                val ex = e
                callback.sendResult(
                    context,
                    flag,
                    jsInterface,
                    JsResult2.errorJson(ex.errorInfo.code, ex.errorInfo.message)
                )
            } else if (e is HttpException) {
                callback.sendResult(
                    context,
                    flag,
                    jsInterface,
                    JsResult2.errorJson(e.code, e.message)
                )
            } else {
                callback.sendResult(
                    context,
                    flag,
                    jsInterface,
                    JsResult2.errorJson(0, e.message)
                )
            }
        }
        // hideLoading runs whether or not a reply was sent, matching the showLoading call in
        // onStart.
        if (this.showLoading) {
            this.api.hideLoading()
        }
    }
}
