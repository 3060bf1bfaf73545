/*
 * Renders the cached mine page into the mine fragment as a placeholder. It runs alongside the
 * remote request that MineDataSubscriber starts in its onStart.
 */
package home.subscriber

import app.image.loader.MinePageRepository
import app.network.DefaultObserver
import app.home.entity.MinePage
import com.oblenor.feature.home.presenter.MinePresenter
import com.oblenor.feature.home.view.fragment.MineFragment
import com.oblenor.lib.log.LogUtil

class MineHistorySubscriber(private val presenter: MinePresenter, repository: MinePageRepository) : DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        val data = t as MinePage
        super.onNext(data)
        LogUtil.d("getHistoryMineData data is {}", data)
        val view = presenter.view as MineFragment
        LogUtil.d("renderMineConfigHistory:{}", data)
        // Cached data is only rendered while the list is still empty
        if (view.visibleToUser && view.adapter?.itemCount == 0) {
            view.renderMineConfig(data)
        }
    }

    override fun onError(throwable: Throwable) {
        // A failed cache read is only logged at debug level, so filling the page is left to the
        // remote result.
        super.onError(throwable)
        LogUtil.d("getHistoryMineData error is {}", throwable)
    }
}
