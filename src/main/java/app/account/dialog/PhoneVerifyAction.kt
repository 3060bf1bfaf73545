/*
 * Callback that refreshes the phone verification fragment's resend button, and does nothing while
 * that fragment is hidden from the user.
 */
package app.account.dialog

import com.oblenor.feature.account.view.fragment.VerifyPhoneFragment

class PhoneVerifyAction(private val fragment: VerifyPhoneFragment) : Function0<Unit> {
    override fun invoke() {
        if (fragment.visibleToUser) {
            fragment.updateResendButton()
        }
    }
}
