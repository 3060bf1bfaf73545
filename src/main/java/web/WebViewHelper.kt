/*
 * Handles page-load events for a WebActivity. Finishing a page stops the swipe-refresh spinner,
 * load errors on the activity's own url mark it as root and show the back button, and links with
 * non-http schemes are routed through RouteResolver to native stations instead of being loaded in
 * the WebView.
 */
package web

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.oblenor.feature.web.view.activity.WebActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import app.routes.RouteResolver
import text.ActivityNameMatcher
import text.StringHelper
import app.support.IntentUtils
import app.support.ToastHelper
import app.web.AppWebViewClient
import app.web.WebViewCallback

/**
 * @desc web view helper
 *
 */
internal class WebViewHelper(host: WebViewCallback?, val activity: WebActivity) : AppWebViewClient(host) {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LogUtil.d("onPageFinished:{} url:{}", view, url)
        activity.swipeRefreshLayout?.isRefreshing = false
    }

    // Notify the host application that an error occurred while loading a resource.

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Only an error on the request matching the activity's own url changes state here; unlike
        // the legacy overload below, this one never sets hasError.
        if (!activity.isRootPage && null != activity.url) {
            if (ActivityNameMatcher.matches(request?.url.toString(), activity.url!!, false)) {
                activity.isRootPage = true
                activity.backButton?.visibility = View.VISIBLE
            }
        }
    }


    //Give the host application a chance to take control when a URL is about to be loaded in the currentWebView.

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        var hook = super.shouldOverrideUrlLoading(view, request)
        val uri = request?.url
        val scheme = uri?.scheme
        LogUtil.d("shouldOverrideUrlLoading url is {} , hook is {}", uri, hook)
        // A link the superclass already hooked keeps its true result; http and https schemes
        // return false so the WebView loads them itself.
        if (hook || (scheme != null && StringHelper.startsWith(scheme, "http", false))) {
            return hook
        }

        // Any other non-null scheme is checked with IntentUtils.canResolve first, so a toast
        // replaces a launch nothing can handle; melvilia and null schemes start their station
        // directly.
        if (scheme != null && !StringHelper.startsWith(scheme, "melvilia", false)) {
            val station = RouteResolver.toStation(request?.url?.toString())
            if (!IntentUtils.canResolve(station.createIntent(activity))) {
                ToastHelper.showShortToastRes(R.string.app_uninstall)
            } else {
                station.start(activity)
            }
        } else run {
            val station = RouteResolver.toStation(request?.url?.toString())
            station.start(activity)
        }
        // Returning true keeps every non-http link out of the WebView, whether its station started
        // or a toast was shown.
        return true
    }


    /**
     * The legacy error callback also tags errorView with failingUrl under id_view_data and sets
     * hasError, which WebChromeHelper reads at progress 100 to show the error layout with a blank
     * title.
     */
    @Suppress("DEPRECATION")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        LogUtil.d("errorCode is {},description is {},failingUrl is {}", errorCode, description, failingUrl)
        super.onReceivedError(view, errorCode, description, failingUrl)
        if (!activity.isRootPage && null != failingUrl) {
            if (null != activity.url && ActivityNameMatcher.matches(failingUrl, activity.url!!, false)) {
                activity.isRootPage = true
                activity.backButton?.visibility = View.VISIBLE
            }
        }
        activity.errorView?.setText(R.string.refresh)
        activity.errorView?.setTag(R.id.id_view_data, failingUrl)
        activity.hasError = true
    }


}
