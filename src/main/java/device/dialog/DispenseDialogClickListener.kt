/*
 * Handles the picker's buttons: type 0 only dismisses, and any other type dismisses and then posts
 * UiTask code 3 for the dialog to the main handler after 201 ms.
 */
package device.dialog

import android.view.View
import app.support.AppInfo

class DispenseDialogClickListener(
    val dialog: DispensePickerDialog,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> dialog.dismiss()
            else -> {
                dialog.dismiss()
                AppInfo.getMainHandler().postDelayed(UiTask(dialog, 3), 201L)
            }
        }
    }
}
