/*
 * Makes the same decision as VerifyResultCodeObserver with different targets. When the returned
 * kind equals AccountCodes.kindLogin, loading is hidden and the voice dialog opens with kindBind
 * and the phone. Otherwise the kind and phone go to sendPhoneVerifyCode, leaving loading visible.
 * onStart shows loading and onError hides it.
 */
package account.observer

import app.network.DefaultObserver
import app.account.login.AccountRepository
import com.oblenor.feature.account.presenter.VerifyPresenter
import util.AccountCodes

/**
 * 验证码发送结果观察者 - 根据返回的类型决定后续步骤
 * <p>
 * 该类继承自DefaultObserver，处理返回的类型结果。
 * 主要功能：
 * 1. 类型为登录时隐藏加载状态并以绑定类型通知验证视图
 * 2. 其他类型时按该类型发送手机验证码
 * 3. 管理加载状态的显示和隐藏
 */
class VerifySendResultObserver(
    private val presenter: VerifyPresenter,
    private val phone: String,
    accountRepository: AccountRepository
) : DefaultObserver<Int>(accountRepository) {

    /**
     * 当返回类型结果时处理自定义逻辑
     * <p>
     * 处理流程：
     * 1. 类型为登录时隐藏加载状态指示器，并以绑定类型通知验证视图
     * 2. 否则按该类型发送手机验证码
     *
     * @param kind 返回的类型
     */
    public override fun onNext(kind: Int) {
        super.onNext(kind)
        when (kind) {
            AccountCodes.kindLogin -> {
                presenter.verifyView?.hideLoading()
                // kindBind is passed in place of the kind that arrived, so the dialog is opened
                // for binding, not login.
                presenter.verifyView?.showVoiceDialog(AccountCodes.kindBind, phone)
            }
            else ->presenter.sendPhoneVerifyCode(kind, phone)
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
