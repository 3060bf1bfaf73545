/*
 * Reads the input from a shared Ref when it runs, so it sees whatever view the page stored there
 * after posting; an empty Ref ends the run silently. The keyboard opens only if the page is
 * visible and still added.
 */
package uisupport

import android.widget.EditText
import androidx.fragment.app.Fragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.KeyboardUtil
import kotlin.jvm.internal.Ref

/**
 * Run once a page's input views are laid out: a page shown to the user focuses the chosen input
 * and opens the keyboard on it; a hidden page closes the keyboard. kind tells the posting pages
 * apart in the log.
 */
class FocusInputRunnable(
    private val visibleToUser: Boolean,
    private val fragment: Fragment,
    private val focusView: Ref.ObjectRef<EditText>,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val input = focusView.element ?: return
        LogUtil.d("focus input kind:{} visible:{} added:{}", kind, visibleToUser, fragment.isAdded)
        if (visibleToUser && fragment.isAdded) {
            input.requestFocus()
            // Puts the cursor at the end of the existing text; null text gives position 0.
            input.setSelection(input.text?.length ?: 0)
            KeyboardUtil.showSoftInput(input)
        } else {
            KeyboardUtil.hideSoftInput(input)
        }
    }
}
