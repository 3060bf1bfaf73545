/*
 * Opens an in-app route for the page. RouteResolver turns the URI into a station, and
 * station.start(-1, context) attempts navigation. The reply echoes the page's own request JSON as
 * its result, with success reflecting whether navigation happened. One fixed settings URI has a
 * fallback that opens the system Settings screen when its route does not start.
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.SparseArray
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2
import app.routes.RouteResolver
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import org.json.JSONObject

class RouterJsBridgeApi(activity: Activity) : ActivityWebApi(activity) {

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
                val uri = json.optString("uri", "")
                LogUtil.d("uri:{}", uri)
                if (!StringUtils.isEmpty(uri)) {
                    val station =
                        RouteResolver.toStation(uri)
                    // The when below checks the navigated flag first, so the settings fallback is
                    // only tried when start returned false.
                    val navigated = station.start(-1, context)
                    when {
                        navigated -> {
                            callback.sendResult(
                                context,
                                jsInterface,
                                flag,
                                JsResult2.resultJson(json, true)
                            )
                        }
                        // Fallback for the settings route: it opens the system Settings screen and
                        // reports success even if that launch throws, because the exception is
                        // only logged.
                        uri == "melvilia://router/setting/ap" -> {
                            val intent = Intent(
                                Settings.ACTION_SETTINGS
                            )
                            // NEW_TASK is set because context need not be an Activity, and
                            // starting an activity from a non-Activity context without this flag
                            // fails.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            try {
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                LogUtil.e(e)
                            }
                            callback.sendResult(
                                context,
                                jsInterface,
                                flag, JsResult2.resultJson(json, true)
                            )
                        }
                        else -> {
                            // Any other route that did not start replies with success false, since
                            // navigated is always false here, but still echoes the request JSON.
                            callback.sendResult(
                                context,
                                jsInterface,
                                flag, JsResult2.resultJson(
                                    json,
                                    navigated
                                )
                            )
                        }
                    }
                } else {
                    // An empty uri gets the "uri = null" error. Exceptions are answered with their
                    // message, and true is returned whenever params were present.
                    callback.sendResult(
                        context,
                        jsInterface,
                        flag, JsResult2.errorJson(
                            0,
                            "uri = null"
                        )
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
        const val KEY_API = "api/router"
    }
}
