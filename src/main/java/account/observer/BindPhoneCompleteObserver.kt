/*
 * Handles the final phone-binding request for BindPhoneActivity, showing the loading dialog in
 * onStart and hiding it in onNext or onError. On success, the number passed in as phone is written
 * into the user held by UserSession and the session is saved. The activity then returns RESULT_OK
 * and finishes, so the screen that launched it can tell a completed bind from a cancel.
 */
package account.observer

import android.app.Activity
import app.network.DefaultObserver
import session.UserSession
import app.account.login.AccountRepository
import com.oblenor.feature.account.presenter.BindPhonePresenter
import com.oblenor.feature.account.view.activity.BindPhoneActivity

class BindPhoneCompleteObserver(
    private val presenter: BindPhonePresenter,
    private val phone: String,
    accountRepository: AccountRepository
) : DefaultObserver<Void>(accountRepository) {

    public override fun onNext(t: Void) {
        super.onNext(t)
        /**
         * 绑定操作完成，隐藏加载指示器
         */
        (presenter.bindPhoneView as BindPhoneActivity).dismissLoading()
        /**
         * 更新本地用户会话中的手机号信息
         */
        UserSession.getInstance().getUser().setPhone(phone)
        /**
         * 保存最新的用户会话数据
         */
        UserSession.save(UserSession.getInstance())
        (presenter.bindPhoneView as BindPhoneActivity).apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        /**
         * 开始绑定流程，显示加载中的UI以提供用户反馈
         */
        (presenter.bindPhoneView as BindPhoneActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        /**
         * 绑定流程失败，隐藏加载中的UI以恢复界面状态
         */
        (presenter.bindPhoneView as BindPhoneActivity).dismissLoading()
    }
}
