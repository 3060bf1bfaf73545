/*
 * Receives the home tab configuration and passes it to the parent observer. It only logs the
 * value, again when a view is attached, and renders nothing.
 */
package home.subscriber

import app.network.DefaultObserver
import app.image.loader.DualSourceStore
import app.home.entity.HomeTabConfig
import com.oblenor.feature.home.presenter.HomePresenter
import com.oblenor.lib.log.LogUtil

class HomeMineConfigSubscriber(private val presenter: HomePresenter, repository: DualSourceStore) : DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        val config = t as HomeTabConfig
        super.onNext(config)
        LogUtil.d("home getMineConfigInfo :{}", config)
        presenter.view?.let {
            LogUtil.d("renderHomeTag:{}", config)
        }
    }
}
