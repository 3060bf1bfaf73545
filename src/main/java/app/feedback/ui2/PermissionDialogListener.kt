/*
 * Permission prompt listener. onAgree only dismisses the prompt. onRefuse dismisses it, unwraps
 * the prompt's context through its ContextWrapper layers to an Activity, and calls
 * requestStoragePermission(false) if that activity is a BaseCompatActivity.
 */
package app.feedback.ui2

import android.app.Activity
import android.content.ContextWrapper
import app.dialog.PermissionDialog
import app.dialog.PermissionListener2
import com.oblenor.common.app.BaseCompatActivity

/**
 * Album permission prompt of the screenshot dialog: confirming asks the hosting activity for the
 * storage permission, cancelling only closes the prompt.
 */
class PermissionDialogListener : PermissionListener2 {
    override fun onAgree(dialog: PermissionDialog) {
        dialog.dismiss()
    }

    override fun onRefuse(dialog: PermissionDialog) {
        dialog.dismiss()
        // The prompt was built on the screenshot dialog's context, which wraps the activity.
        var context = dialog.context
        // Stops at the first Activity or at a context that wraps nothing further; if no
        // BaseCompatActivity is reached, no request is made.
        while (context !is Activity && context is ContextWrapper) {
            context = context.baseContext
        }
        (context as? BaseCompatActivity)?.requestStoragePermission(false)
    }
}
