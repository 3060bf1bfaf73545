/*
 * Follows the device query that LoginResultObserver starts through accountLogin when a logged-in
 * user has no bound phone. It shows loading on the LoginInputFragment at start and only logs each
 * emitted string. Completion and error end the flow the same way: the loading dialog is dismissed
 * and goToHome is called, so a failed query does not keep the user from home.
 */
package account.observer

import app.network.DefaultObserver
import app.account.login.AccountRepository
import com.oblenor.feature.account.presenter.LoginPresenter
import com.oblenor.feature.account.view.fragment.LoginInputFragment
import com.oblenor.lib.log.LogUtil

class DeviceListObserver(
    private val presenter: LoginPresenter,
    accountRepository: AccountRepository
) : DefaultObserver<String>(accountRepository) {

    /**
     * 当设备信息查询返回结果时处理自定义逻辑
     * <p>
     * 该方法只记录查询到的设备信息。
     *
     * @param t 处理的设备信息查询结果
     */
    public override fun onNext(t: String) {
        super.onNext(t)
        LogUtil.d("devices:{}", t)
    }

    /**
     * 当设备信息查询流程开始时处理自定义逻辑
     * <p>
     * 该方法在设备信息查询流程开始执行时被调用，用于显示加载中的UI指示器，
     * 向用户提供查询操作正在进行的视觉反馈。
     */
    override fun onStart() {
        super.onStart()
        /**
         * 开始设备信息查询流程，显示加载中的UI以提供用户反馈
         */
        (presenter.loginView as LoginInputFragment).showLoading()
    }

    /**
     * 当设备信息查询完成时处理自定义逻辑
     * <p>
     * 处理流程：
     * 1. 获取登录视图并隐藏加载中的UI指示器
     * 2. 触发跳转到主页的操作
     */
    override fun onComplete() {
        super.onComplete()
        (presenter.loginView as LoginInputFragment).apply {
            // Navigation sits in onComplete, not onNext, so it runs once after all values have
            // arrived, and it also runs when the stream completes with no value.
            dismissLoadingDialog()
            goToHome()
        }
    }

    /**
     * 当设备信息查询发生错误时处理自定义逻辑
     * <p>
     * 处理流程：
     * 1. 记录查询错误的日志
     * 2. 获取登录视图并隐藏加载中的UI指示器
     * 3. 触发跳转到主页的操作（即使发生错误也继续流程）
     *
     * @param e 设备信息查询流程中发生的异常
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("error:{}", e)
        (presenter.loginView as LoginInputFragment).apply {
            dismissLoadingDialog()
            goToHome()
        }
    }
}
