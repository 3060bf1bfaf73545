/*
 * Handles a page request to change notification settings. If notifications are off, action shows a
 * non-cancelable PermissionDialog and lets NotificationSettingCallback send the result. If they
 * are already on, it answers at once.
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import com.oblenor.melvilia.R
import app.dialog.PermissionDialog
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2
import app.jsbridge.NotificationSettingCallback
import app.support.NotificationHelper

class NotificationSettingJsBridgeApi constructor(activity: Activity) : ActivityWebApi(activity) {

    companion object {
        const val KEY_API = "api/settings/notification"
    }

    override fun action(context: Context, flag: String, jsInterface: String, params: String?, callback: JsResult2, extras: SparseArray<Any>?): Boolean {
        if (!NotificationHelper.areNotificationsEnabled2()) {
            val dialog = PermissionDialog(context)
            dialog.setTitle(R.string.common_permission_content_notify_setting)
            // The dialog's listener holds the callback, context, jsInterface and flag, so the
            // reply is sent from there and not from this method.
            dialog.listener = NotificationSettingCallback(callback, context, jsInterface, flag)
            dialog.setCancelable(false)
            dialog.show()
        } else {
            // Notifications that are already on are reported as an error with "is enable". The
            // page has to read that message to tell it apart from a failure.
            callback.sendResult(context, jsInterface, flag, JsResult2.errorJson(0, "is enable"))
        }
        return true
    }

    override fun isInternal(): Boolean {
        return true
    }
}
