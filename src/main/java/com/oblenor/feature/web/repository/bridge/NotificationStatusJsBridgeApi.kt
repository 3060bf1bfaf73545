/*
 * Reports whether app notifications are enabled. action ignores params, builds {"status": true or
 * false} from NotificationHelper.areNotificationsEnabled2, and sends it through
 * JsResult2.resultJson.
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2
import org.json.JSONException
import org.json.JSONObject
import app.support.NotificationHelper

class NotificationStatusJsBridgeApi constructor(activity: Activity) : ActivityWebApi(activity) {

    companion object {
        const val KEY_API = "api/notification/status"
    }

    @Throws(JSONException::class)
    override fun action(context: Context, flag: String, jsInterface: String, params: String?, callback: JsResult2, extras: SparseArray<Any>?): Boolean {
        val areEnabled = NotificationHelper.areNotificationsEnabled2()
        val json = JSONObject()
        json.put("status", areEnabled)
        // Every call gets one reply. When notifications are off, status is false rather than an
        // error.
        callback.sendResult(context, jsInterface, flag, JsResult2.resultJson(json, true))
        return true
    }

    override fun isInternal(): Boolean {
        return true
    }
}
