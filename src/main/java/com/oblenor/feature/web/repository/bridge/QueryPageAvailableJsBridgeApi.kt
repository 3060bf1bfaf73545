/*
 * Tells the page whether a route URI can be opened, without opening it. RouteResolver turns the
 * URI into a station, the station builds an intent, and IntentUtils.canResolve decides the
 * {"available": bool} reply. For example, a URI whose intent nothing resolves gets available
 * false.
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2
import app.routes.RouteResolver
import app.support.IntentUtils
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import org.json.JSONObject

class QueryPageAvailableJsBridgeApi(activity: Activity) : ActivityWebApi(activity) {

    override fun action(
        context: Context,
        flag: String,
        jsInterface: String,
        params: String?,
        callback: JsResult2,
        extras: SparseArray<Any>?
    ): Boolean {
        // Empty params return false with no reply. Any non-empty params are handled and answered,
        // so true is returned even when an error reply is sent.
        if (!StringUtils.isEmpty(params)) {
            try {
                val json = JSONObject(params!!)
                val uri = json.optString("uri", "")
                LogUtil.d("uri:{}", uri)
                // A missing or empty uri is answered with "uri = null". Parse or resolution
                // exceptions are answered with their message in the catch below.
                if (!StringUtils.isEmpty(uri)) {
                    val station =
                        RouteResolver.toStation(uri)
                    val responseJson = JSONObject()
                    responseJson.put(
                        "available",
                        IntentUtils.canResolve(station.createIntent(context))
                    )
                    callback.sendResult(
                        context,
                        jsInterface,
                        flag,
                        JsResult2.resultJson(
                            responseJson,
                            true
                        )
                    )
                } else {
                    callback.sendResult(
                        context,
                        jsInterface,
                        flag,
                        JsResult2.errorJson(0, "uri = null")
                    )
                }
            } catch (e: Exception) {
                LogUtil.e(e.message)
                callback.sendResult(context, jsInterface, flag, JsResult2.errorJson(0, e.message))
            }
            return true
        }
        return false
    }

    override fun isInternal(): Boolean {
        return true
    }

    companion object {

        const val KEY_API = "api/router/query"
    }
}
