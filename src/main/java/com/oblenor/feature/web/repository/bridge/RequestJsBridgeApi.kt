/*
 * Forwards a page's request to RequestRepository and returns the result asynchronously through
 * RequestResultCallback. That callback receives showLoading, this API, the page callback and the
 * reply coordinates. The page sends path, method, an optional params object and a showLoading
 * flag. action only builds and subscribes to the request, so the reply comes later.
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2
import app.jsbridge.RequestResultCallback
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import request.RequestRepository
import org.json.JSONObject

class RequestJsBridgeApi(activity: Activity) : ActivityWebApi(activity) {

    override fun action(
        context: Context,
        flag: String,
        jsInterface: String,
        params: String?,
        callback: JsResult2,
        extras: SparseArray<Any>?
    ): Boolean {
        if (!StringUtils.isEmpty(params)) {
            try {
                val json = JSONObject(params!!)
                val path = json.optString("path", "")
                // A missing path or method defaults to empty and showLoading defaults to false. A
                // missing or non-object params value gives an empty body map.
                val bodyJson = json.optJSONObject("params")
                val method = json.optString("method", "")
                val showLoading = json.optBoolean("showLoading", false)
                val bodyMap: MutableMap<String, String> = HashMap()
                // Flattens the params object to string values with optString. For example,
                // {"page":2,"tag":"a"} becomes page="2" and tag="a", and a nested object becomes
                // its JSON text.
                bodyJson?.let {
                    val iterator: Iterator<String> = bodyJson.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        val value = bodyJson.optString(key, "")
                        LogUtil.d("key:{} value:{}", key, value)
                        bodyMap[key] = value
                    }
                }
                RequestRepository()
                    .request(path, method, bodyMap)
                    .subscribe(
                        RequestResultCallback(
                            showLoading,
                            this,
                            callback,
                            context,
                            jsInterface,
                            flag
                        )
                    )
            } catch (e: Exception) {
                // A failure while parsing or setting up the request is answered here directly with
                // the exception message, together with a hideLoading call.
                LogUtil.e(e.message)
                callback.sendResult(context, jsInterface, flag, JsResult2.errorJson(0, e.message))
                hideLoading()
            }
            return true
        }
        return false
    }

    override fun isInternal(): Boolean {
        return true
    }

    companion object {
        const val KEY_API = "api/request"
    }
}
