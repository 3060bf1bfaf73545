package uisupport

import android.widget.EditText
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.lib.utils.KeyboardUtil
import kotlin.jvm.internal.Ref

/**
 * Puts the cursor at the end of the chosen code input and opens the keyboard on it, if the
 * fragment was visible when posted and is still added. type is stored but not read, as in the
 * account screens' other posted runnables.
 */
class FocusInputRunnable(
    private val visibleToUser: Boolean,
    private val fragment: BaseCompatFragment,
    private val focusView: Ref.ObjectRef<EditText>,
    private val type: Int
) : Runnable {
    override fun run() {
        val input = focusView.element ?: return
        if (!visibleToUser || !fragment.isAdded) {
            return
        }
        input.requestFocus()
        input.setSelection(input.text?.length ?: 0)
        KeyboardUtil.showSoftInput(input)
    }
}
