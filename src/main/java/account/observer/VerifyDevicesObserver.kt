/*
 * Handles the device query from the verify screen. It shows loading on presenter.verifyView when
 * the query starts and logs each emitted string. On completion or error it hides loading and calls
 * toHomePage, so the outcome of the query never changes where the user lands. verifyView is
 * nullable, so each call is skipped when no view is attached.
 */
package account.observer

import app.network.DefaultObserver
import app.account.login.AccountRepository
import com.oblenor.feature.account.presenter.VerifyPresenter
import com.oblenor.lib.log.LogUtil

class VerifyDevicesObserver(
    private val presenter: VerifyPresenter,
    accountRepository: AccountRepository
) : DefaultObserver<String>(accountRepository) {

    public override fun onNext(t: String) {
        super.onNext(t)
        LogUtil.d("devices:{}", t)
    }

    override fun onStart() {
        super.onStart()
        presenter.verifyView?.showLoading()
    }

    override fun onComplete() {
        super.onComplete()
        presenter.verifyView?.hideLoading()
        presenter.verifyView?.toHomePage()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("error:{}", e)
        presenter.verifyView?.hideLoading()
        presenter.verifyView?.toHomePage()
    }
}
