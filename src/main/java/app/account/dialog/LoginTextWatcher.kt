/*
 * Applies the login screen's input rules after each edit: only an 11-character formatted number
 * enables the confirm button. Shorter or longer text disables it. An empty value uses normal
 * weight and any other value bold, so a null formatted text also ends up bold. The warning text is
 * always hidden.
 */
package app.account.dialog

import android.graphics.Typeface
import android.text.Editable
import android.view.View
import com.oblenor.feature.account.view.fragment.LoginInputFragment
import constants.BaseTextWatcher

class LoginTextWatcher(private val fragment: LoginInputFragment) : BaseTextWatcher() {

    override fun afterTextChanged(s: Editable) {
        super.afterTextChanged(s)
        if (fragment.phoneInput?.formatText?.length == 11) {
            fragment.phoneInput?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            fragment.confirmButton?.isEnabled = true
        } else {
            if (fragment.phoneInput?.formatText != null
                && fragment.phoneInput?.formatText?.length == 0
            ) {
                fragment.phoneInput?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            } else {
                fragment.phoneInput?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
            fragment.confirmButton?.isEnabled = false
        }
        fragment.warnText?.visibility = View.GONE
    }

}
