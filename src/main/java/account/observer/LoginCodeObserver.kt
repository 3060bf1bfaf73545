/*
 * Watches the request that sends a login verification code from LoginInputFragment. On success it
 * dismisses loading and navigates to the verify screen with the kind and phone it was built with,
 * plus true. On failure it dismisses loading and sorts the error: a BizException with code 1601 is
 * dropped silently, any other BizException is shown on the fragment, and anything else goes to the
 * ExceptionEvent bus.
 */
package account.observer

import app.network.DefaultObserver
import app.account.login.AccountRepository
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.account.presenter.LoginPresenter
import com.oblenor.feature.account.view.fragment.LoginInputFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException

class LoginCodeObserver(
    private val presenter: LoginPresenter,
    private val phone: String,
    private val kind: Int,
    accountRepository: AccountRepository
) : DefaultObserver<Void>(accountRepository) {

    public override fun onNext(t: Void) {
        super.onNext(t)
        (presenter.loginView as LoginInputFragment).apply {
            dismissLoadingDialog()
            navigateToVerify(kind, phone, true)
        }
    }

    public override fun onStart() {
        super.onStart()
        /**
         * 发送验证码流程开始时显示加载中的 UI
         */
        (presenter.loginView as LoginInputFragment).showLoading()
    }

    public override fun onError(e: Throwable) {
        super.onError(e)
        /**
         * 发送验证码流程发生错误时隐藏加载中的 UI
         */
        (presenter.loginView as LoginInputFragment).apply {
            dismissLoadingDialog()
        }
        // This check runs before the general BizException branch, so code 1601 never reaches
        // showError.
        if (e is BizException && 1601 == e.error.code) {
            return
        }
        if (e is BizException) {
            (presenter.loginView as LoginInputFragment).showError(e)
        } else {
            /**
             * 将其他异常传递给异常事件订阅者
             */
            EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
        }
    }
}
