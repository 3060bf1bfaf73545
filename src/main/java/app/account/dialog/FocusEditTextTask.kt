/*
 * Runnable that focuses the given EditText and puts the caret after its last character; both kind
 * values take the same steps.
 */
package app.account.dialog

import android.widget.EditText

class FocusEditTextTask(private val editText: EditText, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                editText.requestFocus()
                editText.setSelection(editText.text.length)
            }
            else -> {
                editText.requestFocus()
                editText.setSelection(editText.text.length)
            }
        }
    }
}
