package app.account.dialog

import android.widget.EditText
import com.oblenor.feature.account.view.fragment.LoginVerifyFragment

/**
 * Adds paste handling: text whose length equals the number of boxes is spread one character per
 * box.
 */
class LoginPasteWatcher(private val fragment2: LoginVerifyFragment, editText: EditText, index: Int) : LoginCodeWatcher(fragment2, editText, index) {
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Any other length goes through the normal single-character handling.
        if (charSequence == null || charSequence.length != fragment2.codeInputs!!.size) {
            super.onTextChanged(charSequence, start, before, count)
            return
        }
        // 进行分发
        for (i in 0 until fragment2.codeInputs!!.size) {
            // Each setText fires that box's own watchers.
            fragment2.codeInputs!![i].setText(charSequence[i].toString())
        }
        val pre = fragment2.codeInputs!![fragment2.codeInputs!!.size - 1]
        // The delay lets those watcher focus changes finish before focus settles on the last box.
        pre.postDelayed(FocusEditTextTask(pre, kind = 0), 300)
    }
}
