package app.account.dialog

import android.widget.EditText
import com.oblenor.feature.account.view.fragment.VerifyPhoneFragment

/**
 * Adds paste handling: text whose length equals the number of boxes is spread one character per
 * box.
 */
class PhonePasteWatcher(private val fragment3: VerifyPhoneFragment, editText: EditText, index: Int) : PhoneCodeWatcher(fragment3, editText, index) {
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Any other length goes through the normal single-character handling.
        if (charSequence == null || charSequence.length != fragment3.codeInputs!!.size) {
            super.onTextChanged(charSequence, start, before, count)
            return
        }
        for (i in 0 until fragment3.codeInputs!!.size) {
            // Each setText fires that box's own watchers.
            fragment3.codeInputs!![i].setText(charSequence[i].toString())
        }
        val pre = fragment3.codeInputs!![fragment3.codeInputs!!.size - 1]
        // The delay lets those watcher focus changes finish before focus settles on the last box.
        pre.postDelayed(FocusEditTextTask(pre, kind = 1), 300)
    }
}
