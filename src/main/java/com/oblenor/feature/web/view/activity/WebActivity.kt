/*
 * Shows a web page in a WebView inside a pull-to-refresh layout, under a toolbar with a title and
 * a back button. onCreate finds the target URL and sign flag in a HomeStation parsed from the
 * intent. If that has no URL, it tries the intent URI's query parameters, then a JSON "params"
 * parameter. It then registers the JS bridge APIs on a JsApiRouter and loads the page, signed when
 * required. Back presses walk the WebView history first, onWebLoadFinished ends a refresh spinner,
 * and onDestroy releases the bridge API instances before tearing down the WebView.
 */
package com.oblenor.feature.web.view.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.web.HomeStation
import com.oblenor.common.widget.Toolbar
import com.oblenor.feature.web.repository.bridge.CalendarJsBridgeApi
import com.oblenor.feature.web.repository.bridge.DisclaimerJsBridgeApi
import com.oblenor.feature.web.repository.bridge.FinishJsBridgeApi
import com.oblenor.feature.web.repository.bridge.ImagePickerJsBridgeApi
import com.oblenor.feature.web.repository.bridge.LoadingBridgeApi
import com.oblenor.feature.web.repository.bridge.MixPhotoJsBridgeApi
import com.oblenor.feature.web.repository.bridge.MixShareJsBridgeApi
import com.oblenor.feature.web.repository.bridge.NotificationSettingJsBridgeApi
import com.oblenor.feature.web.repository.bridge.NotificationStatusJsBridgeApi
import com.oblenor.feature.web.repository.bridge.PermissionJsBridgeApi
import com.oblenor.feature.web.repository.bridge.QueryPageAvailableJsBridgeApi
import com.oblenor.feature.web.repository.bridge.RequestJsBridgeApi
import com.oblenor.feature.web.repository.bridge.RouterJsBridgeApi
import com.oblenor.feature.web.repository.bridge.SavePhotoJsBridgeApi
import com.oblenor.feature.web.repository.bridge.ShareJsBridgeApi
import com.oblenor.feature.web.repository.bridge.SignJsBridgeApi
import com.oblenor.feature.web.view.widget.CustomWebView
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.jsbridge.JsApiRouter
import app.support.AppInfo
import web.WebChromeHelper
import kb.WebErrorListener
import web.WebViewHelper
import app.net.RequestSigner
import org.json.JSONObject
import app.feedback.ui2.WebCallbackAdapter

/**
 * Acts as its own refresh listener; every view field stays null until onCreate looks it up.
 */
class WebActivity : BaseCompatActivity(), SwipeRefreshLayout.OnRefreshListener {
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var webView: CustomWebView? = null
    var url: String? = null
    var pageTitle: String? = null
    var toolbar: Toolbar? = null
    var errorView: TextView? = null
    var errorLayout: LinearLayout? = null
    /**
     * Holds the bridge APIs registered in onCreate; onDestroy walks its apiInstances to release
     * them.
     */
    var jsBridge: JsApiRouter? = null
    var backButton: View? = null
    var allowRefresh = true
    /**
     * Holds station.canBack as parsed; when true, goBack may fall through to super.goBack once the
     * WebView has no history left.
     */
    var isRootPage = true
    /**
     * Starts true and is overwritten by the station, then by the URI's "sign" query parameter or
     * the "sign" field of the "params" JSON.
     */
    var signRequired = true
    var hasError = false

    override fun getTitleResId(): Int =
        R.string.empty

    /**
     * An empty title, or one starting with "http", shows the empty string resource and leaves
     * pageTitle unchanged.
     */
    fun updateTitle(title: String) {
        if (StringUtils.isEmpty(title) || title.startsWith("http")) {
            toolbar?.setTitleRes(R.string.empty)
        } else {
            pageTitle = title
            toolbar?.setTitle(title)
        }
    }

    /**
     * History goes first; with no history, super.goBack runs only when isRootPage is true, so
     * otherwise the press does nothing.
     */
    override fun goBack() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            // After stepping back on a non-root page, the back button is hidden once no earlier
            // entry remains.
            if (!isRootPage && !webView!!.canGoBack()) {
                backButton?.visibility = View.INVISIBLE
            }
        } else if (isRootPage) {
            super.goBack()
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Tapping the error text reloads the current page in place.
        if (view != null && view.id == R.id.tv_error) {
            webView?.reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        swipeRefreshLayout = findViewById(R.id.srl_web)
        webView = findViewById(R.id.wv_content)
        toolbar = findViewById(R.id.toolbar)
        errorView = findViewById(R.id.tv_error)
        errorLayout = findViewById(R.id.ll_error)
        errorView!!.setOnClickListener(navClickListener)
        val intent = intent
        val station = HomeStation()
        station.parseIntent(intent)
        LogUtil.d("station:{}", station)
        // The station's canBack value drives both the back-button visibility here and the fallback
        // branch in goBack.
        isRootPage = station.canBack
        backButton = toolbar?.findViewById<View>(R.id.ui_topbar_item_left_back)
        if (!isRootPage) {
            backButton?.visibility = View.INVISIBLE
        }
        url = station.url
        signRequired = station.sign
        // Fallback chain: the station URL first, then the URI's "url" parameter, then "url" inside
        // the JSON in "params".
        if (StringUtils.isEmpty(url)) {
            val data = station.uri
            if (data != null) {
                LogUtil.w("station parse warn:{}", data)
                try {
                    url = data.getQueryParameter("url")
                    val value = data.getQueryParameter("sign")
                    // A missing or empty "sign" means signing; otherwise only a case-insensitive
                    // "true" keeps it on, so "false" or "no" turn it off.
                    signRequired = StringUtils.isEmpty(value) || value!!.toBoolean()
                    if (StringUtils.isEmpty(url)) {
                        LogUtil.w("query parse warn:{}", data)
                        val paramsJson = data.getQueryParameter("params")
                        if (StringUtils.isEmpty(paramsJson).not()) {
                            val json = JSONObject(paramsJson)
                            url = json.optString("url", "")
                            // optBoolean defaults to true, so a JSON without "sign" still signs.
                            signRequired = json.optBoolean("sign", true)
                        }
                    }
                } catch (e: Exception) {
                    // A malformed URI or invalid JSON lands here; url may still be empty, and then
                    // no page is loaded.
                    LogUtil.e(e.message)
                }
            }
        }
        pageTitle = station.title
        swipeRefreshLayout?.setColorSchemeResources(R.color.colorYellow, R.color.colorYellow, R.color.colorYellow)
        swipeRefreshLayout?.setOnRefreshListener(this)
        swipeRefreshLayout?.setOnChildScrollUpCallback(WebCallbackAdapter(this))
        if (swipeRefreshLayout != null) {
            // Pull-to-refresh is enabled only in debug builds.
            swipeRefreshLayout!!.isEnabled = AppInfo.isDebug()
        }
        // One listener instance is shared by the WebViewClient and the WebChromeClient.
        val listener: WebErrorListener = WebErrorListener(this)
        webView?.webViewClient = WebViewHelper(listener, this)
        webView?.webChromeClient = WebChromeHelper(listener, this)
        if (StringUtils.isEmpty(pageTitle).not()) {
            updateTitle(pageTitle!!)
        }
        jsBridge = JsApiRouter()
        jsBridge!!.registerApi(SignJsBridgeApi::class.java, SignJsBridgeApi.KEY_API)
        jsBridge!!.registerApi(MixPhotoJsBridgeApi::class.java, MixPhotoJsBridgeApi.KEY_API)
        jsBridge!!.registerApi(ShareJsBridgeApi::class.java, ShareJsBridgeApi.KEY_API)
        jsBridge!!.registerApi(RequestJsBridgeApi::class.java, RequestJsBridgeApi.KEY_API)
        jsBridge!!.registerApi(RouterJsBridgeApi::class.java, RouterJsBridgeApi.KEY_API)
        jsBridge!!.registerApi(MixShareJsBridgeApi::class.java, MixShareJsBridgeApi.KEY_API)
        jsBridge!!.registerApi(FinishJsBridgeApi::class.java, FinishJsBridgeApi.KEY_API)
        jsBridge!!.registerApi(DisclaimerJsBridgeApi::class.java, DisclaimerJsBridgeApi.KEY_API)
        jsBridge!!.registerApi(LoadingBridgeApi::class.java, LoadingBridgeApi.KEY_API)
        jsBridge!!.registerApi(NotificationStatusJsBridgeApi::class.java, NotificationStatusJsBridgeApi.KEY_API)
        jsBridge!!.registerApi(NotificationSettingJsBridgeApi::class.java, NotificationSettingJsBridgeApi.KEY_API)
        jsBridge!!.registerApi(QueryPageAvailableJsBridgeApi::class.java, QueryPageAvailableJsBridgeApi.KEY_API)
        jsBridge!!.registerApi(PermissionJsBridgeApi::class.java, PermissionJsBridgeApi.KEY_API)
        jsBridge!!.registerApi(CalendarJsBridgeApi::class.java, CalendarJsBridgeApi.KEY_API)
        jsBridge!!.registerApi(SavePhotoJsBridgeApi::class.java, SavePhotoJsBridgeApi.KEY_API)
        // This API is registered under a literal key instead of a KEY_API constant.
        jsBridge!!.registerApi(ImagePickerJsBridgeApi::class.java, "api/getAlbumPhotos")
        LogUtil.d("url:{}", url)
        // With an empty url nothing is loaded and the WebView stays blank.
        if (StringUtils.isEmpty(url).not()) {
            LogUtil.d("load url:{} sign:{}", url, signRequired)
            if (signRequired) {
                val uri = Uri.parse(url)
                val params = HashMap<String, String>()
                // Only non-empty query values go to the signer; "a=1&b=" gives params {a=1}.
                if (StringUtils.isEmpty(uri.query).not()) {
                    for (name in uri.queryParameterNames) {
                        val paramValue = uri.getQueryParameter(name)
                        if (StringUtils.isEmpty(paramValue).not()) {
                            params[name] = paramValue!!
                        }
                    }
                    LogUtil.d("params:{}", params)
                }
                val sb = StringBuilder(uri.toString())
                LogUtil.v("processParams url:{} params:{} body:{}", url, params, "")
                // Sign the query, then append only the parameters the signer added
                val realParams = RequestSigner.signParams(url, params, "".toByteArray())
                // Every original query name is removed, including ones skipped for an empty value.
                // Only the keys the signer newly added are appended, so existing parameters are
                // not duplicated.
                if (StringUtils.isEmpty(uri.query).not()) {
                    for (name in uri.queryParameterNames) {
                        realParams.remove(name)
                    }
                }
                if (sb.isNotEmpty() && sb[sb.length - 1] == '/') {
                    sb.deleteCharAt(sb.length - 1)
                }
                if (realParams.isNotEmpty()) {
                    // A URL without '?' gets one; a URL with a query gets '&'; a URL ending in a
                    // bare '?' gets neither, so the new pairs follow it directly.
                    if (sb.indexOf("?") < 0) {
                        sb.append('?')
                    } else if (StringUtils.isEmpty(uri.query).not()) {
                        sb.append('&')
                    }
                    if (realParams.isNotEmpty()) {
                        val builder = StringBuilder()
                        for ((index, entry) in realParams.entries.withIndex()) {
                            val key = entry.key
                            val value = entry.value
                            builder.append(key).append('=').append(value)
                            if (index < realParams.size - 1) {
                                builder.append("&")
                            }
                        }
                        sb.append(builder.toString())
                    }
                }
                val realUrl = sb.toString()
                LogUtil.d("load url:{} realUrl:{}", url, realUrl)
                if (realUrl.startsWith("http").not()) {
                    webView?.loadUrl("http://$realUrl")
                } else {
                    webView?.loadUrl(realUrl)
                }
            } else {
                webView?.loadUrl(url!!)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (jsBridge != null) {
            // Only entries whose value still yields an instance are released: each is unregistered
            // from EventBus and then gets its own onDestroy call.
            for (entry in jsBridge!!.apiInstances.entries) {
                val api = entry.value?.get()
                if (api != null) {
                    EventBus.unregister(api)
                    LogUtil.d("unregister:{}", api)
                    api.onDestroy()
                }
            }
        }
        // A blank page is loaded first, then history is cleared and the view detached. Destroy
        // runs last because a WebView must not be used after destroy.
        webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        if (AppInfo.isDebug()) {
            AppInfo.prepareApp()
        }
        webView?.clearHistory()
        // The WebView is removed from its parent before destroy, so the layout no longer holds it.
        if (webView?.parent is ViewGroup) {
            (webView!!.parent as ViewGroup).removeView(webView)
        }
        webView?.destroyDrawingCache()
        webView?.stopLoading()
        // JavaScript is switched off before destroy, after loading has been stopped.
        webView?.settings?.javaScriptEnabled = false
        webView?.freeMemory()
        webView?.removeAllViews()
        webView?.destroy()
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    /** The page reached 100%: a pull-to-refresh that started the load ends here. */
    fun onWebLoadFinished() {
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun onRefresh() {
        LogUtil.d("onRefresh")
        // In debug builds the refresh also clears the cache, form data and history before
        // reloading. onWebLoadFinished later stops the spinner.
        if (AppInfo.isDebug()) {
            webView?.clearCache(true)
            webView?.clearFormData()
            webView?.clearHistory()
        }
        webView?.reload()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
