/*
 * Handles the result of revoking a release. Success logs and finishes the activity that hosts the
 * revoke fragment. Failure goes to ExceptionEvent.
 */
package observer

import app.account.login.AccountRepository
import app.network.DefaultObserver
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.account.presenter.ReleaseRevokePresenter
import com.oblenor.feature.account.view.fragment.ReleaseRevokeFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil

/**
 * The pending release was cancelled: the release screen closes.
 */
class ReleaseRevokeObserver(
    private val presenter: ReleaseRevokePresenter,
    accountRepository: AccountRepository
) : DefaultObserver<Any>(accountRepository) {

    override fun onNext(value: Any) {
        super.onNext(value)
        // The cast requires releaseRevokeView to be a ReleaseRevokeFragment. A detached fragment
        // has a null activity, so nothing is finished.
        LogUtil.d("release revoked")
        (presenter.releaseRevokeView as ReleaseRevokeFragment).activity?.finish()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
    }
}
