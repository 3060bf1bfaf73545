/*
 * Changes the soft keyboard for an EditTextDialog: mode 0 hides it for the edit text and, when one
 * is present, the owner activity; any other mode shows it. editText must be non-null, or the !!
 * throws.
 */
package device.dialog

import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.KeyboardUtil

class SoftInputRunnable(private val dialog: EditTextDialog, private val mode: Int) : Runnable {
    override fun run() {
        if (mode == 0) {
            KeyboardUtil.hideSoftInput(dialog.editText!!)
            if (dialog.ownerActivity != null) {
                KeyboardUtil.hideSoftInput(dialog.ownerActivity!!)
            }
        } else {
            LogUtil.d("showSoftInput")
            KeyboardUtil.showSoftInput(dialog.editText!!)
        }
    }
}
