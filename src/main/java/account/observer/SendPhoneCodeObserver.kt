/*
 * Runs a first request from the phone screen and, on success, chains into
 * presenter.requestVerifyCode with the stored type, the default send type and the phone number.
 * Loading is shown on start and hidden on error. Failures that are not BizException go to the
 * ExceptionEvent bus, and business failures are routed by their error code.
 */
package account.observer

import app.account.login.AccountRepository
import app.network.DefaultObserver
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.account.presenter.PhonePresenter
import com.oblenor.feature.account.view.fragment.InputPhoneFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException

/**
 * 发送验证码Observer
 */
class SendPhoneCodeObserver(
    private val presenter: PhonePresenter,
    private val phoneNumber: String,
    private val type: Int,
    model: AccountRepository
) : DefaultObserver<Any>(model) {

    override fun onNext(value: Any) {
        super.onNext(value as Void)
        // This success path does not hide the loading indicator, so the follow-up request starts
        // while it is still showing.
        presenter.requestVerifyCode(type, util.AccountConst.SEND_TYPE_DEFAULT, phoneNumber)
    }

    override fun onStart() {
        super.onStart()
        (presenter.phoneView as InputPhoneFragment).showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.phoneView as InputPhoneFragment).dismissLoadingDialog()
        if (e !is BizException) {
            EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
        } else {
            e.error.code.apply {
                when {
                    // Code 1207 opens the bind dialog with the exception. Every other code, 1206
                    // included, is reported through ExceptionEvent with an empty string and true
                    // as the first two arguments.
                    1207 == this -> {
                        (presenter.phoneView as InputPhoneFragment).showBindDialog(e)
                    }
                    1206 == this -> {
                        EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
                    }
                    else -> {
                        EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
                    }
                }
            }
        }
    }

}
