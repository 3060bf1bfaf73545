/*
 * Handles keyboard editor actions for four input screens, dispatching on the type code to a
 * handler that casts the stored fragment to its screen. The phone and login handlers press the
 * confirm button on Done only while it is enabled, then return false so the default editor
 * handling still runs. The two rename handlers react to Next by hiding the keyboard and the edit
 * field, showing the name layout and copying the typed text into the name label. They then return
 * true to consume the action. Any type other than 0, 1 or 2 selects the second rename screen.
 */
package app.account.dialog

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.account.view.fragment.InputPhoneFragment
import com.oblenor.feature.account.view.fragment.LoginInputFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31RenameFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideU99RenameFragment
import com.oblenor.lib.utils.KeyboardUtil

class EditorActionListener(
    private val fragment: BaseCompatFragment,
    private val type: Int
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (type) {
            INPUT_PHONE -> onEditorADefaultInputPhone(
                actionId
            )

            LOGIN -> onEditorLoginInput(
                actionId
            )

            NAME_U31 -> onEditorActionNameU31(actionId)
            else -> onEditorActionName99(actionId)
        }
    }

    private fun onEditorADefaultInputPhone(actionId: Int): Boolean {
        val fragment = fragment as InputPhoneFragment
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The confirm button must exist here, because a null button makes the non-null
            // assertion throw.
            if (fragment.confirmButton?.isEnabled!!) {
                fragment.onClick(fragment.confirmButton)
            }
        }
        return false
    }

    private fun onEditorLoginInput(actionId: Int): Boolean {
        val fragment = fragment as LoginInputFragment
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (fragment.confirmButton?.isEnabled!!) {
                fragment.onClick(fragment.confirmButton)
            }
        }
        return false
    }

    private fun onEditorActionNameU31(actionId: Int): Boolean {
        val fragment = fragment as DeviceGuideCatSpringU31RenameFragment
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            KeyboardUtil.hideKeyboard(fragment.requireActivity())
            fragment.nameLayout?.visibility = View.VISIBLE
            fragment.nameEdit?.visibility = View.GONE
            // Copies the edit field's current text into the label. Any other action id falls
            // through and returns false.
            fragment.nameText?.text = (fragment.nameEdit?.text)
            return true
        }
        return false
    }

    private fun onEditorActionName99(actionId: Int): Boolean {
        val fragment = fragment as DeviceGuideU99RenameFragment
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            KeyboardUtil.hideKeyboard(fragment.requireActivity())
            fragment.nameLayout?.visibility = View.VISIBLE
            fragment.renameEdit?.visibility = View.GONE
            fragment.nameText?.text = (fragment.renameEdit?.text)
            return true
        }
        return false
    }

    companion object {
        const val INPUT_PHONE = 0
        const val LOGIN = 1
        const val NAME_U31 = 2
    }
}
