/*
 * Spreads a code of exactly one character per phone verification box across all the boxes, and
 * otherwise falls back to PhoneCodeWatcher.
 */
package app.account.dialog

import android.widget.EditText
import com.oblenor.feature.account.view.fragment.VerifyPhoneFragment

class PhonePasteWatcher(fragment: VerifyPhoneFragment, editText: EditText, index: Int) : PhoneCodeWatcher(fragment, editText, index) {
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Text of any other length goes through the parent's single-character handling.
        if (charSequence == null || charSequence.length != fragment.codeInputs!!.size) {
            super.onTextChanged(charSequence, start, before, count)
            return
        }
        for (i in 0 until fragment.codeInputs!!.size) {
            // Character i goes to box i, so "4821" fills four boxes in order; each setText also
            // triggers that box's watchers.
            fragment.codeInputs!![i].setText(charSequence[i].toString())
        }
        val lastInput = fragment.codeInputs!![fragment.codeInputs!!.size - 1]
        // Focus moves to the last box 300 ms later, after the current text-change dispatch has
        // returned.
        lastInput.postDelayed(FocusEditTextTask(lastInput, kind = 1), 300)
    }
}
