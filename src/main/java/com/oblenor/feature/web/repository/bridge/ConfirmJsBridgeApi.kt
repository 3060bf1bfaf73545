/*
 * Registers a bridge entry whose action accepts any request and returns true. It does not read
 * params or call the callback, so the page never gets a result from it.
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2

class ConfirmJsBridgeApi constructor(activity: Activity) : ActivityWebApi(activity) {

    companion object {
        private const val KEY_API = "api/confirm"
    }

    override fun action(context: Context, flag: String, jsInterface: String, params: String?, callback: JsResult2, extras: SparseArray<Any>?): Boolean {
        return true
    }

    override fun isInternal(): Boolean {
        return true
    }
}
