/*
 * Acts as the WebView callback and error handler of one WebActivity. A load error never touches
 * the WebView itself. It only sets the activity's error flag, relabels its error view, and stores
 * the failing URL on that view for the refresh action to reload.
 */
package kb

import app.web.WebViewCallback
import browser.WebErrorHandler
import com.oblenor.feature.web.view.activity.WebActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

/**
 * Host of WebActivity's WebView clients: a failed load puts the page in its error state, with a
 * refresh that reloads the failing url.
 */
class WebErrorListener(private val activity: WebActivity) : WebViewCallback, WebErrorHandler {
    override fun onLoadError(errorCode: Int, description: String?, failingUrl: String?) {
        LogUtil.d("onLoadError errorCode:{} description:{} failingUrl:{}", errorCode, description, failingUrl)
        // Flag set on the activity and never cleared here; whatever reloads the page must reset
        // it.
        activity.hasError = true
        activity.errorView?.setText(R.string.refresh)
        // The error view may be absent, in which case both steps are skipped; a null failingUrl is
        // stored as it is.
        activity.errorView?.setTag(R.id.id_view_data, failingUrl)
    }
}
