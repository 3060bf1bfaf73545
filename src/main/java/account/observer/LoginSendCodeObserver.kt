/*
 * Handles the reply to a login-code request on the login input screen. The reply is read as an
 * integer. When it equals RequestCodes.voice, the observer stops loading and shows a dialog that
 * cannot be cancelled and offers a voice code. Any other value goes back to
 * presenter.requestLoginCode together with the phone number. onStart shows loading and onError
 * hides it.
 */
package account.observer

import app.account.login.AccountRepository
import app.account.dialog.LoginInputConfirmListener
import app.dialog.ConfirmDialog2
import app.network.DefaultObserver
import com.oblenor.feature.account.presenter.LoginPresenter
import com.oblenor.feature.account.view.fragment.LoginInputFragment
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.melvilia.R
import util.RequestCodes

/**
 * 登录发送验证码Observer
 */
class LoginSendCodeObserver(
    private val presenter: LoginPresenter,
    private val phoneNumber: String,
    model: AccountRepository
) : DefaultObserver<Any>(model) {

    override fun onNext(value: Any) {
        // Any Number subtype is narrowed to Int before the comparison. For example, a Long 2L
        // becomes 2.
        val result = (value as Number).toInt()
        super.onNext(result)
        if (RequestCodes.voice == result) {
            (presenter.loginView as LoginInputFragment).apply {
                dismissLoadingDialog()
                val confirmDialog = ConfirmDialog2(context)
                confirmDialog.setCancelable(false)
                confirmDialog.setTitle(R.string.dialog_title_tips)
                confirmDialog.setContentRes(R.string.account_phone_dialog_voice_content_limit)
                confirmDialog.setCancelTextRes(R.string.account_phone_dialog_voice_cancel)
                confirmDialog.setConfirmTextRes(R.string.account_phone_dialog_voice_confirm)
                // setCancelable(false) is set above, so this cancel button is the dialog's way out
                // without confirming.
                confirmDialog.showCancel = true
                confirmDialog.confirmListener = LoginInputConfirmListener(
                    this@apply,
                    phoneNumber
                )
                // The keyboard is hidden only when phoneInput is not null, so the dialog is not
                // shown with the soft input still open.
                phoneInput?.let { KeyboardUtil.hideSoftInput(it) }
                confirmDialog.show()
            }
            // Returning here keeps the voice case from also reaching requestLoginCode below.
            return
        }
        // A non-voice result becomes the first argument of the next login-code request.
        presenter.requestLoginCode(result, phoneNumber)
    }

    override fun onStart() {
        super.onStart()
        (presenter.loginView as LoginInputFragment).showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.loginView as LoginInputFragment).hideLoading()
    }

}
