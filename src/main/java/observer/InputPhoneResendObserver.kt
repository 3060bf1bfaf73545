/*
 * Watches one account request for a phone number. onStart shows loading. A success asks the
 * presenter to send the verification code with the stored verifyType and phoneNumber. An error
 * hides loading and then either opens the bind dialog or goes to the app's exception event.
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
 * The number may be bound to the WeChat account: the code for it is sent next; a number already
 * bound elsewhere (1207) gets the bind dialog.
 */
class InputPhoneResendObserver(
    private val presenter: PhonePresenter,
    private val phoneNumber: String,
    private val verifyType: Int,
    model: AccountRepository
) : DefaultObserver<Any>(model) {

    override fun onNext(value: Any) {
        super.onNext(value)
        // The emitted value is not read.
        presenter.sendVerifyCode(verifyType, phoneNumber)
    }

    override fun onStart() {
        super.onStart()
        (presenter.phoneView as InputPhoneFragment).showLoading()
    }

    override fun onError(e: Throwable) {
        // Each callback casts phoneView to InputPhoneFragment, so the presenter must be bound to
        // that fragment or a ClassCastException is thrown.
        super.onError(e)
        (presenter.phoneView as InputPhoneFragment).dismissLoadingDialog()
        // Every other error, whether a BizException with a different code or a non-business
        // failure, is broadcast through ExceptionEvent.
        if (e is BizException && 1207 == e.error.code) {
            (presenter.phoneView as InputPhoneFragment).showBindDialog(e)
        } else {
            EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
        }
    }
}
