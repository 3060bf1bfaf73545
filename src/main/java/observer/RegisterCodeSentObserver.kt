/*
 * Drives the verify view while the registration code is sent. Loading shows on start and hides on
 * error. On success loading hides before the voice dialog opens with AccountCodes.kindLogin and
 * the phone.
 */
package observer

import app.account.login.AccountRepository
import app.network.DefaultObserver
import com.oblenor.feature.account.presenter.VerifyPresenter
import util.AccountCodes

/**
 * The registration code is sent: the verify view asks for it.
 */
class RegisterCodeSentObserver(
    private val presenter: VerifyPresenter,
    private val phone: String?,
    accountRepository: AccountRepository
) : DefaultObserver<Any>(accountRepository) {

    override fun onNext(value: Any) {
        super.onNext(value)
        // verifyView is nullable, so every view call is skipped once it is null.
        presenter.verifyView?.hideLoading()
        presenter.verifyView?.showVoiceDialog(AccountCodes.kindLogin, phone)
    }

    override fun onStart() {
        super.onStart()
        presenter.verifyView?.showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.verifyView?.hideLoading()
    }
}
