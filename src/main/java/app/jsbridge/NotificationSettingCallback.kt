package app.jsbridge

import android.content.Context
import app.dialog.PermissionDialog
import app.dialog.PermissionListener2
import app.support.NotificationHelper

/**
 * The page asked for notifications: the dialog's confirm button (reported as onRefuse) opens the
 * system notification settings and the page is told so; its cancel button is answered as an error.
 */
class NotificationSettingCallback(
    private val callback: JsResult2,
    private val context: Context,
    private val jsInterface: String,
    private val flag: String
) : PermissionListener2 {

    override fun onRefuse(dialog: PermissionDialog) {
        dialog.dismiss()
        NotificationHelper.openNotificationSettings(context)
        callback.sendResult(context, jsInterface, flag, JsResult2.successJson("{}"))
    }

    override fun onAgree(dialog: PermissionDialog) {
        dialog.dismiss()
        callback.sendResult(context, jsInterface, flag, JsResult2.errorJson(1, "refuse"))
    }
}
