/*
 * Handles WebView chrome callbacks for a WebActivity by reading and writing its shared state. JS
 * prompt messages that begin with the product name are parsed as URIs and dispatched through the
 * activity's JsApiRouter, progress reaching 100 settles the loading, back-button, error and title
 * UI, and received titles update the toolbar. The hasError flag set by WebViewHelper's legacy
 * error callback decides at 100 whether the error layout or the page title is shown.
 */
package web

import android.net.Uri
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.WebView
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import app.jsbridge.JsApiRouter
import text.StringHelper
import app.support.AppInfo
import app.web.AppWebChromeClient
import app.web.WebViewCallback

/**
 *
 * @desc webview chrome helper
 *
 */

internal class WebChromeHelper(host: WebViewCallback?, val activity: com.oblenor.feature.web.view.activity.WebActivity) :
    AppWebChromeClient(host) {


    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        LogUtil.d(
            "url length = {} message length = {} defaultValue length = {}",
            StringUtils.length(url), StringUtils.length(message), StringUtils.length(defaultValue)
        )
        LogUtil.d("url = {} message = {} defaultValue = {} result = {}", url, message, defaultValue, result)
        AppInfo.ensureApp()
        // Stays false unless dispatch returns true or throws; a null dispatch result also counts
        // as not consumed, because the check below compares against Boolean.TRUE.
        var hasConsume: Boolean? = false
        if (!StringUtils.isEmpty(message)) {
            if (StringHelper.startsWith(message!!, AppInfo.getProductName(), false)) {
                val router: JsApiRouter? = activity.jsBridge
                if (null != router) {
                    val callback: JsCallback = JsCallback(activity, view)
                    hasConsume = try {
                        val uri = Uri.parse(message)
                        router.dispatch(activity, uri, callback)
                    } catch (e: Exception) {
                        // A failed parse or dispatch is still reported as consumed, so the prompt
                        // is cancelled rather than handed to the superclass.
                        LogUtil.e(e.message)
                        true
                    }
                }
            }
        }
        if (java.lang.Boolean.TRUE == hasConsume) {
            result?.cancel()
            return true
        }
        // Unconsumed prompts are confirmed here and then still passed on, so the superclass
        // receives an already confirmed result.
        result?.confirm()
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }


    /**
     * At 100 the load counts as finished: the loading indicator hides once per refresh because
     * allowRefresh is cleared, the back button appears for non-root pages with history, and
     * hasError picks either the error layout with a blank title or the stored pageTitle. Below 100
     * loading shows only while allowRefresh is set.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        LogUtil.d("onProgressChanged url:{} newProgress:{}", view?.url, newProgress)
        //Handle Page Loading Finished
        if (newProgress == 100) {
            if (null != view) {
                activity.onWebLoadFinished()
            }
            if (activity.allowRefresh) {
                activity.allowRefresh = false
                activity.hideLoading()
            }
            if (!activity.isRootPage && activity.webView!!.canGoBack()) {
                activity.backButton?.visibility = View.VISIBLE
            }
            if (activity.hasError) {
                activity.errorLayout?.visibility = View.VISIBLE
                activity.toolbar?.setTitle("")
            } else {
                activity.errorLayout?.visibility = View.GONE
                activity.toolbar?.setTitle(activity.pageTitle)
            }
            //Handle Page Loading Start
        } else {
            if (activity.allowRefresh) {
                activity.showLoading()
            }
        }
        if (null != activity.webView) {
            LogUtil.d("onProgressChanged = {}", newProgress)
        }
    }

    /**
     * pageTitle is stored even when empty or during an error, so progress 100 can restore it
     * later; the toolbar only gets non-empty titles that do not begin with http, keeping URL-like
     * titles off it.
     */
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        activity.pageTitle = title
        if (!StringUtils.isEmpty(title)) {
            if (!activity.hasError && null != title) {
                if (!StringHelper.startsWith(title, "http", false)) {
                    activity.updateTitle(title)
                }
            }
        }
    }

}
