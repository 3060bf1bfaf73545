/*
 * Loads the mine page for the mine fragment. On subscribe it first starts a second subscription
 * that reads the cached page. It then renders the remote page through renderMineConfig when that
 * page arrives.
 */
package home.subscriber

import app.image.loader.MinePageRepository
import app.network.DefaultObserver
import app.home.entity.MinePage
import com.oblenor.feature.home.presenter.MinePresenter
import com.oblenor.feature.home.view.fragment.MineFragment
import com.oblenor.lib.log.LogUtil

class MineDataSubscriber(private val presenter: MinePresenter) : DefaultObserver<Any>() {
    override fun onNext(t: Any) {
        val data = t as MinePage
        super.onNext(data)
        (presenter.view as MineFragment).renderMineConfig(data)
    }

    override fun onStart() {
        super.onStart()
        // Load the cached mine page first while the remote request is running
        val model = presenter.model as MinePageRepository
        // MineHistorySubscriber renders only while the adapter has no items. A cached page that
        // arrives after a non-empty remote render is therefore dropped.
        model.getHistoryMineData()
            .subscribe(MineHistorySubscriber(presenter, presenter.model as MinePageRepository))
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        LogUtil.e(throwable)
    }
}
