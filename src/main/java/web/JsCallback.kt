/*
 * Posts the script to the UI thread, where WebView must be used. The activity and view are checked
 * there, when the task runs, so a page closed in the meantime only gets a log line.
 */
package web

import android.webkit.WebView
import app.jsbridge.JsResult2
import com.oblenor.feature.web.view.activity.WebActivity
import com.oblenor.lib.log.LogUtil

/**
 * Answers a JS bridge call by running the callback script in the page, on the main thread, while
 * the activity is alive.
 */
class JsCallback(private val activity: WebActivity, private val view: WebView?) : JsResult2() {
    override fun evaluateJs(js: String) {
        activity.runOnUiThread {
            if (!activity.isFinishing && view != null) {
                view.evaluateJavascript(js, null)
            } else {
                LogUtil.d("evaluateJs dropped, page gone")
            }
        }
    }
}
