/*
 * Handles the buttons of a ConfirmDialog2 on PhoneActivity. Both buttons dismiss it, and confirm
 * subscribes a LoginRedirectObserver to the account repository's queryAccount. Confirm skips that
 * step when the presenter or the repository is null.
 */
package app.account.listener

import com.oblenor.feature.account.view.activity.PhoneActivity
import com.oblenor.feature.account.view.fragment.InputPhoneFragment
import account.observer.LoginRedirectObserver
import app.dialog.ConfirmDialog2
import app.dialog.DialogListener

class PhoneDialogListener(private val activity: PhoneActivity) : DialogListener {
    override fun onConfirm(dialog: ConfirmDialog2) {
        dialog.dismiss()
        // The current fragment must be an InputPhoneFragment, or this cast throws.
        val fragment: InputPhoneFragment = activity.curFragment as InputPhoneFragment
        val presenter = fragment.presenter
        if (presenter != null) {
            val repository = presenter.accountRepository
            if (repository != null) {
                repository.queryAccount().subscribe(LoginRedirectObserver(presenter, repository))
            }
        }
    }

    override fun onCancel(dialog: ConfirmDialog2) {
        dialog.dismiss()
    }

}
