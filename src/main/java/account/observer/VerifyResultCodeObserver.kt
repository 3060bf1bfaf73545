/*
 * Takes the Int kind returned for a phone on the verify screen and decides the next step. When it
 * equals AccountCodes.kindLogin, loading is hidden and the voice dialog opens with kindRegister
 * and the phone. Any other kind is passed with the phone to sendVerifyCodeByKind, and loading is
 * not hidden on that branch. onStart shows loading and onError hides it.
 */
package account.observer

import app.network.DefaultObserver
import app.account.login.AccountRepository
import com.oblenor.feature.account.presenter.VerifyPresenter
import util.AccountCodes

/**
 * 验证结果类型观察者 - 根据返回的类型决定验证流程的后续步骤
 * <p>
 * 该类继承自DefaultObserver，处理返回的类型结果。
 * 主要功能：
 * 1. 类型为登录时隐藏加载状态并以注册类型通知验证视图
 * 2. 其他类型时按该类型发送验证码
 * 3. 管理加载状态的显示和隐藏
 */
class VerifyResultCodeObserver(
    private val presenter: VerifyPresenter,
    private val phone: String,
    accountRepository: AccountRepository
) : DefaultObserver<Int>(accountRepository) {

    public override fun onNext(t: Int) {
        super.onNext(t)
        when (t) {
            AccountCodes.kindLogin -> {
                /**
                 * 隐藏加载指示器以更新UI状态
                 */
                presenter.verifyView?.hideLoading()
                // The dialog receives kindRegister, not the kind that arrived, which here is
                // kindLogin.
                presenter.verifyView?.showVoiceDialog(AccountCodes.kindRegister, phone)
            }
            else ->presenter.sendVerifyCodeByKind(t, phone)
        }
    }

    override fun onStart() {
        super.onStart()
        /**
         * 开始流程，显示加载中的UI以提供用户反馈
         */
        presenter.verifyView?.showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        /**
         * 流程失败，隐藏加载中的UI以恢复界面状态
         */
        presenter.verifyView?.hideLoading()
    }
}
