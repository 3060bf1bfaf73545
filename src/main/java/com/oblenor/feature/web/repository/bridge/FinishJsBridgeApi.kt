/*
 * Closes the hosting activity when the page asks. action takes the activity from weakActivity and
 * finishes it, does nothing if the reference is already cleared, and never sends a result back.
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2

class FinishJsBridgeApi constructor(activity: Activity) : ActivityWebApi(activity) {

    companion object {
        const val KEY_API = "api/finish"
    }

    override fun action(context: Context, flag: String, jsInterface: String, params: String?, callback: JsResult2, extras: SparseArray<Any>?): Boolean {
        val activity = weakActivity.get()
        activity?.finish()

        return true
    }

    override fun isInternal(): Boolean {
        return true
    }
}
