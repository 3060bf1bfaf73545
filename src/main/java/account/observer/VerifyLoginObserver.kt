/*
 * Receives the UserInfo from a login made on the verify screen and stores it in UserSession before
 * anything else. If the user has no bound phone, it asks the view to request more info. Otherwise
 * it hides loading and goes home. onStart shows loading, and onError only hides it after the base
 * handler runs, with no further sorting of the error here.
 */
package account.observer

import app.network.DefaultObserver
import app.user.UserInfo
import session.UserSession
import app.account.login.AccountRepository
import com.oblenor.feature.account.presenter.VerifyPresenter

class VerifyLoginObserver(
    private val presenter: VerifyPresenter,
    accountRepository: AccountRepository
) : DefaultObserver<UserInfo>(accountRepository) {

    /**
     * 当验证登录成功时处理自定义逻辑
     * <p>
     * 该方法在验证登录成功时被调用，用于处理登录成功后的用户信息更新、
     * UI状态管理和绑定状态检查等操作。
     * <p>
     * 处理流程：
     * 1. 调用父类的默认处理逻辑
     * 2. 将用户信息保存到用户会话中
     * 3. 检查用户是否已绑定手机号
     * 4. 根据绑定状态通知验证视图
     * 5. 已绑定时隐藏加载动画并调用完成回调
     *
     * @param userInfo 登录成功后的用户信息对象
     */
    public override fun onNext(userInfo: UserInfo) {
        super.onNext(userInfo)
        UserSession.setUser(userInfo)
        /**
         * 检查用户是否已绑定手机号码
         */
        val isBindPhone: Boolean = userInfo.isBindPhone()
        if (!isBindPhone) {
            // Unlike the bound branch, loading is not hidden here, so the indicator from onStart
            // stays visible while the view requests info.
            presenter.verifyView?.requestInfo()
        } else {
            presenter.verifyView?.hideLoading()
            presenter.verifyView?.toHomePage()
        }
    }

    /**
     * 当验证登录流程开始时处理自定义逻辑
     * <p>
     * 该方法在验证登录流程开始执行时被调用，用于显示加载中的UI指示器，
     * 向用户提供登录操作进行中的视觉反馈。
     */
    override fun onStart() {
        super.onStart()
        /**
         * 开始验证登录流程，显示加载中的UI以提供用户反馈
         */
        presenter.verifyView?.showLoading()
    }

    /**
     * 当验证登录流程发生错误时处理自定义逻辑
     * <p>
     * 处理流程：
     * 1. 调用父类的错误处理方法
     * 2. 通过presenter获取验证视图并隐藏加载动画
     *
     * @param e 验证登录流程中发生的异常
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        /**
         * 验证登录流程失败，隐藏加载中的UI以恢复界面状态
         */
        presenter.verifyView?.hideLoading()
    }
}
