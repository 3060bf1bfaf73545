/*
 * Enables the bind button on BindPhoneActivity only once the code field holds at least four
 * characters, and cuts longer input back to its first four.
 */
package app.account.listener

import android.text.Editable
import com.oblenor.feature.account.view.activity.BindPhoneActivity
import constants.BaseTextWatcher

class BindPhoneCodeWatcher(private val activity: BindPhoneActivity) : BaseTextWatcher() {
    override fun afterTextChanged(editable: Editable) {
        super.afterTextChanged(editable)
        if (activity.codeEditText?.getFormatText()?.length!! >= 4) {
            // the verification code is limited to 4 characters
            if (activity.codeEditText?.getFormatText()?.length!! > 4) {
                // For example, a pasted 123456 becomes 1234.
                activity.codeEditText?.setText(activity.codeEditText?.getFormatText()?.subSequence(0, 4))
            }
            // Places the cursor after the last character, at position 4 once the text is cut.
            activity.codeEditText?.setSelection(activity.codeEditText?.getFormatText()?.length!!)
            activity.bindButton?.isEnabled = true
        } else {
            activity.bindButton?.isEnabled = false
        }
    }
}
