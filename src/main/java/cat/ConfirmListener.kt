/*
 * Both buttons dismiss the dialog first; only confirm goes on to submitName, so cancelling leaves
 * the form as it was.
 */
package cat

import app.dialog.ConfirmDialog2
import app.dialog.DialogListener
import com.oblenor.feature.cat.view.fragment.SetNameFragment

/**
 * The no-photo dialog of the name step: confirm goes on without a photo, cancel stays on the page.
 */
class ConfirmListener(private val fragment: SetNameFragment) : DialogListener {
    override fun onConfirm(dialog: ConfirmDialog2) {
        dialog.dismiss()
        fragment.submitName()
    }

    override fun onCancel(dialog: ConfirmDialog2) {
        dialog.dismiss()
    }
}
