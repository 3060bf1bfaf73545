/*
 * Callback that refreshes the login fragment's resend button, but only while that fragment is
 * visible to the user.
 */
package app.account.dialog

import com.oblenor.feature.account.view.fragment.LoginVerifyFragment

class LoginResendAction(private val fragment: LoginVerifyFragment) : Function0<Unit> {
    override fun invoke() {
        if (fragment.visibleToUser) {
            fragment.updateResendButton()
        }
    }
}
