/*
 * Handles the login response that yields a UserInfo for LoginInputFragment. onNext stores the user
 * in UserSession first. If the user has no bound phone, it starts a device query through
 * accountLogin, handled by DeviceListObserver; otherwise it calls DeviceManager.onLogin and goes
 * home. onError dismisses loading and routes by error type: BizException code 1209 opens the phone
 * registration route, other BizException codes go to the ExceptionEvent bus, and any
 * non-BizException is reported as a WeChat login error.
 */
package account.observer

import app.network.DefaultObserver
import manager.DeviceManager
import app.user.UserInfo
import session.UserSession
import app.account.login.AccountRepository
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.common.router.account.PhoneStation
import com.oblenor.feature.account.event.WeChatEvent
import com.oblenor.feature.account.presenter.LoginPresenter
import com.oblenor.feature.account.view.fragment.LoginInputFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import app.routes.AccountRoutes

class LoginResultObserver(
    private val presenter: LoginPresenter,
    accountRepository: AccountRepository
) : DefaultObserver<UserInfo>(accountRepository) {

    public override fun onNext(t: UserInfo) {
        super.onNext(t)
        LogUtil.d("登录成功:{}", t)
        UserSession.setUser(t)
        // The loading shown in onStart is not dismissed on the unbound branch; DeviceListObserver
        // dismisses it once its query completes or fails, and then goes home.
        val isInfoComplete: Boolean = t.isBindPhone()
        if (!isInfoComplete) {
            LogUtil.d("requestInfo")
            presenter.accountRepository.accountLogin().subscribe(
                DeviceListObserver(
                    presenter, presenter.accountRepository
                )
            )
        } else {
            DeviceManager.getInstance().onLogin()
            /**
             * 通知视图登录成功，开始跳转到主页流程
             */
            (presenter.loginView as LoginInputFragment).apply {
                dismissLoadingDialog()
                goToHome()
            }
        }
    }

    public override fun onStart() {
        super.onStart()
        /**
         * 开始登录流程，显示加载中的UI以提供用户反馈
         */
        (presenter.loginView as LoginInputFragment).showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.e("message:{} exception:{}", e.message, e)
        /**
         * 登录失败，隐藏加载中的UI以恢复界面状态
         */
        (presenter.loginView as LoginInputFragment).dismissLoadingDialog()
        when(e) {
            is BizException -> {
                when (e.error.code) {
                    1209 -> {
                        // presenter.phone holds the WeChat access token that WeChatTokenCallback
                        // stores, not a phone number, and it is passed to PhoneStation as
                        // wechatAccessToken. When it is null or empty, the same route starts with
                        // an empty token, so registration opens in both cases.
                        val token = presenter.phone
                        if (!StringUtils.isEmpty(token)) {
                            /**
                             * 微信号未注册，跳转到注册页面
                             */
                            (presenter.loginView as LoginInputFragment).apply {
                                LogUtil.d("toRegister 微信号未注册，去注册 :{}", token)
                                val station: PhoneStation = AccountRoutes.phoneStation()
                                station.wechatAccessToken = token!!
                                station.start(-1, this)
                            }
                        } else {
                            /**
                             * 微信号未注册，跳转到注册页面
                             */
                            (presenter.loginView as LoginInputFragment).apply {
                                LogUtil.d("toRegister 微信号未注册，去注册 :{}", "")
                                val station: PhoneStation = AccountRoutes.phoneStation()
                                station.wechatAccessToken = ""
                                station.start(-1, this)
                            }
                        }
                    }
                    else ->EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
                }
            }
            else ->{
                /**
                 * 通知微信登录失败事件的订阅者
                 */
                EventBus.get(WeChatEvent::class.java).onWeChatLoginError()
            }
        }
    }
}
