/*
 * Applies a home scene string returned by a request. It logs the string and shows it on the home
 * fragment, then stores it on the current session's user and saves the session. Errors only reach
 * the base observer.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.HomePresenter
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment
import com.oblenor.lib.log.LogUtil
import session.UserSession

class HomeSceneObserver(private val presenter: HomePresenter, repository: DeviceRepository?) : DefaultObserver<String?>(repository) {
    override fun onNext(t: String?) {
        super.onNext(t)
        LogUtil.d("updateScene data is {}", t)
        (presenter.view as DeviceHomeFragment).updateScene(t)


        //将home scene保存到结构体中
        val user = UserSession.getInstance()
        user.getUser().setScene(t)
        // Save runs after setScene, so the saved session holds the new scene.
        UserSession.save(user)
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
    }
}
