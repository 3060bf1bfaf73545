/*
 * Handles the UserInfo returned after code verification. The user is stored in UserSession, then
 * the view either requests more info when no phone is bound, or hides loading and goes home. On
 * error, loading is hidden first. A BizException with code 1207 goes to the view's onBindError;
 * every other error, BizException or not, is posted to the ExceptionEvent bus with an empty first
 * argument and true.
 */
package account.observer

import app.network.DefaultObserver
import app.user.UserInfo
import session.UserSession
import app.account.login.AccountRepository
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.account.presenter.VerifyPresenter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException

class VerifyResultObserver(
    private val presenter: VerifyPresenter,
    accountRepository: AccountRepository
) : DefaultObserver<UserInfo>(accountRepository) {

    public override fun onNext(t: UserInfo) {
        super.onNext(t)
        UserSession.setUser(t)
        /**
         * 检查用户是否已绑定手机号码
         */
        val isBindPhone: Boolean = t.isBindPhone()
        if (!isBindPhone) {
            presenter.verifyView?.requestInfo()
        } else {
            presenter.verifyView?.hideLoading()
            presenter.verifyView?.toHomePage()
        }
    }

    override fun onStart() {
        super.onStart()
        /**
         * 开始验证登录流程，显示加载中的UI以提供用户反馈
         */
        presenter.verifyView?.showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        /**
         * 验证登录流程失败，隐藏加载中的UI以恢复界面状态
         */
        presenter.verifyView?.hideLoading()
        if (e is BizException) {
            when (e.error.code) {
                // Only code 1207 is handled by the view; the 1206 branch and the else branch make
                // the same bus call.
                1207 -> {
                    presenter.verifyView?.onBindError(e)
                }
                1206 -> EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
                else -> EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
            }
        } else {
            /**
             * 将其他异常传递给异常事件订阅者
             */
            EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
        }
    }
}
