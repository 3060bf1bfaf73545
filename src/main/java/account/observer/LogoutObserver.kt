package account.observer

import app.account.login.AccountRepository
import app.network.DefaultObserver
import app.routes.AccountRoutes
import com.oblenor.common.router.account.LoginStation
import com.oblenor.feature.account.presenter.PersonPresenter
import com.oblenor.feature.account.view.activity.PersonActivity
import com.oblenor.lib.utils.ActivityUtil
import session.UserSession

/**
 * 注销登录
 */
class LogoutObserver(
    private val presenter: PersonPresenter,
    model: AccountRepository
) : DefaultObserver<Any>(model) {

    override fun onNext(value: Any) {
        super.onNext(value as Void)
        (presenter.personView as PersonActivity).dismissLoading()
        (presenter.personView as PersonActivity).apply {
            // The session is cleared before the login screen opens, so the new screen never sees
            // the old user.
            UserSession.clear()
            val station: LoginStation = AccountRoutes.loginStation()
            station.from = "com.oblenor.feature.account.view.activity.PersonActivity"
            station.setNewTaskFlags()
            station.start(-1, this)
            // Every open activity is finished, leaving only the login screen in the new task.
            ActivityUtil.finishAll()
        }
    }

    override fun onStart() {
        super.onStart()
        (presenter.personView as PersonActivity).showLoading()
    }

    /**
     * A failed logout still clears the session and goes to login, so the user ends up logged out
     * either way.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.personView as PersonActivity).apply {
            dismissLoading()
            UserSession.clear()
            val station: LoginStation = AccountRoutes.loginStation()
            station.from = "com.oblenor.feature.account.view.activity.PersonActivity"
            station.setNewTaskFlags()
            station.start(-1, this)
            ActivityUtil.finishAll()
        }
    }

}
