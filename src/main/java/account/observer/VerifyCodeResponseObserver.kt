package account.observer

import app.network.DefaultObserver
import app.account.login.AccountRepository
import com.oblenor.feature.account.presenter.VerifyPresenter
import com.oblenor.lib.log.LogUtil

/**
 * 验证码发送观察者 - 处理验证码发送成功后的回调
 * <p>
 * 该类继承自DefaultObserver，专门处理验证码发送流程中的结果回调。
 * 主要功能：
 * 1. 处理验证码发送成功后的UI回调
 * 2. 管理验证码发送过程中的加载状态显示和隐藏
 * 3. 在验证码发送失败时恢复UI状态
 */
class VerifyCodeResponseObserver(
    private val presenter: VerifyPresenter,
    accountRepository: AccountRepository
) : DefaultObserver<Void>(accountRepository) {

    /**
     * 当验证码发送成功时处理自定义逻辑
     * <p>
     * 处理流程：
     * 1. 记录验证码发送成功的日志
     * 2. 隐藏加载状态指示器
     * 3. 通知验证视图验证码已发送
     *
     * @param t 处理的验证码发送结果（Void类型，表示无返回值）
     */
    public override fun onNext(t: Void) {
        // Loading is hidden before the view is told the code was sent, the reverse of the order in
        // VerifyCodeSentObserver.
        super.onNext(t)
        LogUtil.d("发送验证码成功")
        /**
         * 发送验证码操作完成，隐藏加载指示器
         */
        presenter.verifyView?.hideLoading()
        /**
         * 调用UI回调方法，通知视图验证码已发送成功
         */
        presenter.verifyView?.onCodeSent()
    }

    /**
     * 当验证码发送流程开始时处理自定义逻辑
     * <p>
     * 该方法在验证码发送流程开始执行时被调用，用于显示加载中的UI指示器，
     * 向用户提供验证码发送操作进行中的视觉反馈。
     */
    override fun onStart() {
        super.onStart()
        /**
         * 开始验证码发送流程，显示加载中的UI以提供用户反馈
         */
        presenter.verifyView?.showLoading()
    }

    /**
     * 当验证码发送流程发生错误时处理自定义逻辑
     * <p>
     * 处理流程：
     * 1. 调用父类的错误处理方法
     * 2. 记录验证码发送失败的日志
     * 3. 通过presenter获取验证视图并隐藏加载动画
     *
     * @param e 验证码发送流程中发生的异常
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        // Only a log entry is added; the view gets no error callback.
        LogUtil.d("发送验证码失败")
        /**
         * 验证码发送失败，隐藏加载中的UI以恢复界面状态
         */
        presenter.verifyView?.hideLoading()
    }
}
