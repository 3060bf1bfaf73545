/*
 * Lets the page show or hide the native loading indicator. The JSON params carry a "show" flag and
 * an optional "text" message.
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2
import org.json.JSONObject

class LoadingBridgeApi constructor(activity: Activity) : ActivityWebApi(activity) {

    companion object {
        const val KEY_API = "api/showLoading"
    }

    override fun action(context: Context, flag: String, jsInterface: String, params: String?, callback: JsResult2, extras: SparseArray<Any>?): Boolean {
        if (StringUtils.isEmpty(params)) return false

        try {
            val json = JSONObject(params)
            // A missing show flag means hide, so params that hold only text hide the indicator.
            val show = json.optBoolean("show", false)
            val msg = json.optString("text", "")

            // The normal path sends no result. Only a parsing failure reaches the callback.
            if (show) {
                showLoading(msg)
            } else {
                hideLoading()
            }

        } catch (e: Exception) {
            LogUtil.e(e.message)
            callback.sendResult(context, jsInterface, flag, JsResult2.errorJson(0, e.message))
            // Hiding after an error means no indicator is left showing from an earlier call.
            hideLoading()
        }

        return true
    }

    override fun isInternal(): Boolean {
        return true
    }
}
