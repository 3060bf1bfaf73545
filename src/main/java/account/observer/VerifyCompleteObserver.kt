package account.observer

import app.network.DefaultObserver
import session.UserSession
import app.account.login.AccountRepository
import com.oblenor.feature.account.presenter.VerifyPresenter

/**
 * 验证完成后的观察者 - 处理验证成功后的回调和用户信息更新
 * <p>
 * 该类继承自DefaultObserver，处理用户验证流程完成后的结果回调。
 * 主要功能：
 * 1. 处理验证成功后的UI回调
 * 2. 更新本地用户会话中的手机号信息
 * 3. 保存最新的用户会话数据
 * 4. 管理验证视图的加载状态（显示/隐藏加载中）
 */
class VerifyCompleteObserver(
    private val presenter: VerifyPresenter,
    private val phone: String,
    accountRepository: AccountRepository
) : DefaultObserver<Void>(accountRepository) {

    /**
     * 当验证完成时处理自定义逻辑
     * <p>
     * 该方法在验证流程成功完成时被调用，用于处理相关的UI回调、
     * 用户信息更新和保存操作。
     * <p>
     * 处理流程：
     * 1. 通过presenter获取验证视图并隐藏加载动画
     * 2. 将手机号更新到用户会话中
     * 3. 保存更新后的用户会话数据
     * 4. 调用验证视图的完成回调
     *
     * @param t 处理的验证完成结果
     */
    public override fun onNext(t: Void) {
        // The phone is written into the session user before saving, so the saved session already
        // holds the new number when the success callback runs. If the view is null, the safe calls
        // skip only the UI steps; the session is still updated and saved.
        super.onNext(t)
        /**
         * 验证操作完成，隐藏加载指示器
         */
        presenter.verifyView?.hideLoading()
        /**
         * 更新本地用户会话中的手机号信息
         */
        UserSession.getInstance().getUser().setPhone(phone)
        /**
         * 保存最新的用户会话数据
         */
        UserSession.save(UserSession.getInstance())
        /**
         * 调用验证视图的完成回调（执行完成后的UI处理）
         */
        presenter.verifyView?.toHomePage()
    }

    /**
     * 当验证流程开始时处理自定义逻辑
     * <p>
     * 该方法在验证流程开始执行时被调用，用于显示加载中的UI指示器，
     * 向用户提供验证操作进行中的视觉反馈。
     */
    override fun onStart() {
        // Loading is shown only after the base start handling. Both the success path and the error
        // path hide it again.
        super.onStart()
        /**
         * 开始验证流程，显示加载中的UI以提供用户反馈
         */
        presenter.verifyView?.showLoading()
    }

    /**
     * 当验证流程发生错误时处理自定义逻辑
     * <p>
     * 处理流程：
     * 1. 调用父类的错误处理方法
     * 2. 通过presenter获取验证视图并隐藏加载动画
     *
     * @param e 验证流程中发生的异常
     */
    override fun onError(e: Throwable) {
        // The base error handling runs first; this observer only clears the loading state.
        super.onError(e)
        /**
         * 验证流程失败，隐藏加载中的UI以恢复界面状态
         */
        presenter.verifyView?.hideLoading()
    }
}
