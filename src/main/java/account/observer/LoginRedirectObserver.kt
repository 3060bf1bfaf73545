/*
 * Ends the login from the phone-input screen and returns the user to the launcher route. Success
 * and failure take the same path: hide the loading dialog, clear UserSession, start the launcher
 * station as a new task with the login activity name as its source, then finish every open
 * activity. onStart shows the loading state, and each callback casts presenter.phoneView to
 * InputPhoneFragment.
 */
package account.observer

import app.account.login.AccountRepository
import android.app.Activity
import app.network.DefaultObserver
import app.routes.CommonRoutes
import com.oblenor.common.router.common.LauncherStation
import com.oblenor.feature.account.presenter.PhonePresenter
import com.oblenor.feature.account.view.fragment.InputPhoneFragment
import com.oblenor.lib.utils.ActivityUtil
import session.UserSession

/**
 * 清除登录信息并跳转启动页
 */
class LoginRedirectObserver(
    private val presenter: PhonePresenter,
    model: AccountRepository
) : DefaultObserver<Any>(model) {

    override fun onNext(value: Any) {
        super.onNext(value as Void)
        (presenter.phoneView as InputPhoneFragment).dismissLoadingDialog()
        (presenter.phoneView as InputPhoneFragment).apply {
            // The session is cleared before navigating, so the launcher starts without the
            // previous user.
            UserSession.clear()
            val station: LauncherStation = CommonRoutes.launcherStation()
            station.from = "com.oblenor.feature.account.view.activity.LoginActivity"
            station.setNewTaskFlags()
            station.start(Activity.RESULT_OK, this)
            // finishAll runs after start, so the new task is already launched when the existing
            // activity stack is closed.
            ActivityUtil.finishAll()
        }
    }

    override fun onStart() {
        super.onStart()
        (presenter.phoneView as InputPhoneFragment).showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.phoneView as InputPhoneFragment).dismissLoadingDialog()
        (presenter.phoneView as InputPhoneFragment).apply {
            // An error goes through the same clear-and-redirect steps as success, so a failed
            // request still drops the local login.
            UserSession.clear()
            val station: LauncherStation = CommonRoutes.launcherStation()
            station.from = "com.oblenor.feature.account.view.activity.LoginActivity"
            station.setNewTaskFlags()
            station.start(Activity.RESULT_OK, this)
            ActivityUtil.finishAll()
        }
    }

}
