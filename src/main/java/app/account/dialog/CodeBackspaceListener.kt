/*
 * Hands the Delete key across a row of code boxes that the fragment keeps in codeInputs. On
 * Delete, a box that holds text is cleared. An empty box instead clears the box before it and
 * moves focus there. The listener must be attached to EditText views, and kind must match the
 * fragment's real class, or the casts throw ClassCastException.
 */
package app.account.dialog

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.account.view.fragment.LoginVerifyFragment
import com.oblenor.feature.account.view.fragment.VerifyPhoneFragment
import com.oblenor.lib.utils.StringUtils

/**
 * kind 0 treats fragment as a LoginVerifyFragment, and any other value treats it as a
 * VerifyPhoneFragment.
 */
class CodeBackspaceListener(private val fragment: BaseCompatFragment, private val kind: Int) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        when (kind) {
            0 -> {
                return run {
                    val loginVerifyFragment: LoginVerifyFragment =
                        fragment as LoginVerifyFragment
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        val editText: EditText =
                            view as EditText
                        // Only the key-down of Delete is handled, so the matching key-up falls
                        // through and returns false.
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            // 删除按钮
                            val index: Int? =
                                loginVerifyFragment.codeInputs?.indexOf(editText)
                            // Clearing the box's own text first means the focus moves back only on
                            // a second Delete, once the box is already empty.
                            if (!StringUtils.isEmpty(editText.text)) {
                                editText.setText("")
                            } else {
                                // Moving back needs a box that is not the first. For example, with
                                // the cursor in an empty box at index 2, box 1 is cleared and
                                // focused. A null codeInputs, or a view not found in it (index
                                // -1), leaves focus where it is.
                                if (index != null && index > 0 && index <= loginVerifyFragment.codeInputs?.size!!) {
                                    val pre: EditText? = loginVerifyFragment.codeInputs?.get(index - 1)
                                    pre?.setText("")
                                    pre?.requestFocus()

                                    // 位于末尾
                                    if (!StringUtils.isEmpty(pre?.text)) {
                                        pre?.setSelection(pre.text.length)
                                    }
                                }
                            }
                            // Returning true consumes Delete whether or not anything was cleared,
                            // so the EditText's own delete handling does not also run.
                            return@run true
                        }
                    }
                    // Every other key, and every non-down action, returns false so the system
                    // handles it normally.
                    false
                }
            }
            else -> {
                // The same steps run here against VerifyPhoneFragment's codeInputs and its
                // previous box.
                return run {
                    val verifyPhoneFragment: VerifyPhoneFragment =
                        fragment as VerifyPhoneFragment
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        val editText: EditText =
                            view as EditText
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            // 删除按钮
                            val index: Int? =
                                verifyPhoneFragment.codeInputs?.indexOf(editText)
                            if (!StringUtils.isEmpty(editText.text)) {
                                editText.setText("")
                            } else {
                                if (index != null && index > 0 && index <= verifyPhoneFragment.codeInputs?.size!!) {
                                    val pre: EditText? = verifyPhoneFragment.codeInputs?.get(index - 1)
                                    pre?.setText("")
                                    pre?.requestFocus()

                                    // 位于末尾
                                    if (!StringUtils.isEmpty(pre?.text)) {
                                        pre?.setSelection(pre.text.length)
                                    }
                                }
                            }
                            return@run true
                        }
                    }
                    false
                }
            }
        }
    }
}
