/*
 * Reacts to the request that sends a verification code while a phone number is bound. onStart
 * shows a loading dialog, and onNext starts the resend countdown from AccountCodes, refreshes the
 * resend button, focuses the code field and then hides the loading. onError only hides the loading
 * after the base handler runs. Every callback casts presenter.bindPhoneView to BindPhoneActivity,
 * so the presenter must hold that activity as its view.
 */
package account.observer

import app.network.DefaultObserver
import app.account.login.AccountRepository
import com.oblenor.feature.account.presenter.BindPhonePresenter
import com.oblenor.feature.account.view.activity.BindPhoneActivity
import com.oblenor.lib.log.LogUtil
import util.AccountCodes

class BindPhoneCodeSentObserver(
    private val presenter: BindPhonePresenter,
    accountRepository: AccountRepository
) : DefaultObserver<Void>(accountRepository) {

    public override fun onNext(t: Void) {
        super.onNext(t)
        LogUtil.d("发送验证码成功")
        (presenter.bindPhoneView as BindPhoneActivity).apply {
            countdownSeconds = AccountCodes.countdownSeconds
            updateResendButton()
            // codeEditText is nullable, so focus is requested only when the field exists.
            codeEditText?.requestFocus()
        }
        (presenter.bindPhoneView as BindPhoneActivity).apply {
            dismissLoading()
        }
    }

    override fun onStart() {
        super.onStart()
        /**
         * 开始发送验证码流程，显示加载中的UI以提供用户反馈
         */
        (presenter.bindPhoneView as BindPhoneActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("发送验证码失败")
        /**
         * 验证码发送失败，隐藏加载中的UI以恢复界面状态
         */
        (presenter.bindPhoneView as BindPhoneActivity).dismissLoading()
    }
}
