/*
 * Receives the release-type update response. Success is only logged and the page is left as it is.
 * A failure is passed to ExceptionEvent's onHttpException.
 */
package observer

import app.account.login.AccountRepository
import app.network.DefaultObserver
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.account.presenter.ReleaseConfirmPresenter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil

/**
 * The release confirmation was recorded (the page has already turned to revoke); a failure is
 * reported like any request error.
 */
class ReleaseTypeObserver(
    private val presenter: ReleaseConfirmPresenter,
    accountRepository: AccountRepository
) : DefaultObserver<Any>(accountRepository) {

    override fun onNext(value: Any) {
        super.onNext(value)
        // The emitted value is not read.
        LogUtil.d("release type updated")
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
    }
}
