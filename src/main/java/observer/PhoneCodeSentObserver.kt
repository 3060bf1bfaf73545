/*
 * Tracks sending a code to a new phone number. Loading shows on start. On success the input
 * fragment closes its loading dialog and moves to verification with operType. On failure loading
 * closes, and the error goes either to the bind dialog or to ExceptionEvent.
 */
package observer

import app.account.login.AccountRepository
import app.network.DefaultObserver
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.account.presenter.PhonePresenter
import com.oblenor.feature.account.view.fragment.InputPhoneFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException

/**
 * The code for the new phone number is sent: the input page moves on to the code page.
 */
class PhoneCodeSentObserver(
    private val presenter: PhonePresenter,
    private val phoneNumber: String,
    private val operType: Int,
    model: AccountRepository?
) : DefaultObserver<Any>(model) {

    override fun onNext(value: Any) {
        super.onNext(value)
        (presenter.phoneView as InputPhoneFragment).apply {
            dismissLoadingDialog()
            navigateToVerify(operType, true)
        }
    }

    override fun onStart() {
        super.onStart()
        (presenter.phoneView as InputPhoneFragment).showLoading()
    }

    override fun onError(e: Throwable) {
        // The casts require phoneView to be an InputPhoneFragment; any other view throws
        // ClassCastException.
        super.onError(e)
        (presenter.phoneView as InputPhoneFragment).dismissLoadingDialog()
        // 1207: the number belongs to another account, which the bind dialog explains.
        if (e is BizException && 1207 == e.error.code) {
            (presenter.phoneView as InputPhoneFragment).showBindDialog(e)
        } else {
            EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
        }
    }
}
