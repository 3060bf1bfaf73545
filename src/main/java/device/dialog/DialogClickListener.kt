/*
 * Handles an EditTextDialog button: mode 0 passes the dialog and its edit text to confirmListener,
 * if one is set, without closing; any other mode dismisses.
 */
package device.dialog

import android.view.View

class DialogClickListener(private val dialog: EditTextDialog, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (mode == 0) {
            val listener = dialog.confirmListener
            if (listener != null) {
                listener.onSceneSelected(dialog, dialog.editText)
            }
        } else {
            dialog.dismiss()
        }
    }
}
