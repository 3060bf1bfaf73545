/*
 * Handles a voice verification-code request from the phone screen. On success it hides the loading
 * dialog and moves to verification with the stored type and true. On failure it hides loading,
 * sends exceptions that are not BizException to the ExceptionEvent bus, and routes business errors
 * by code. onStart shows loading.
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
 * 语音验证码
 */
class VoiceCodeObserver(
    private val presenter: PhonePresenter,
    private val type: Int,
    model: AccountRepository
) : DefaultObserver<Any>(model) {

    override fun onNext(value: Any) {
        super.onNext(value as Void)
        (presenter.phoneView as InputPhoneFragment).dismissLoadingDialog()
        (presenter.phoneView as InputPhoneFragment).navigateToVerify(type, true)
    }

    override fun onStart() {
        super.onStart()
        (presenter.phoneView as InputPhoneFragment).showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.phoneView as InputPhoneFragment).dismissLoadingDialog()
        // For a BizException, code 1207 opens the bind dialog, 1206 goes to the ExceptionEvent
        // bus, and any code not matched in this block is passed to showError on the fragment.
        if (e !is BizException) {
            EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
        } else {
            e.error.apply {
                when {
                    1207 == code -> {
                        (presenter.phoneView as InputPhoneFragment).showBindDialog(e)
                    }
                    1206 == code -> {
                        EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
                    }
                    1601 == code -> {

                    }
                    else -> (presenter.phoneView as InputPhoneFragment).showError(e)
                }
            }
        }
    }

}
