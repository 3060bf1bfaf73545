/*
 * Delivers weight averages to the presenter's view for catId. The as? cast drops them without
 * notice when the view is null or not a CatExcretedView, and the unchecked cast assumes the stream
 * emits List<AverageRecord>.
 */
package app.modules.feature.home.subscriber

import app.home.entity.AverageRecord
import app.modules.feature.home.contract.callback.CatExcretedView
import app.modules.feature.home.data.CatInfoRepository
import app.network.DefaultObserver
import com.oblenor.feature.home.presenter.CatInfoPresenter

/**
 * Hands one cat's weight averages to the screen, tagged with the cat's id.
 */
class WeightSubscriber(
    private val presenter: CatInfoPresenter,
    private val catId: Long,
    repository: CatInfoRepository?
) : DefaultObserver<List<AverageRecord>>(repository) {

    override fun onNextHook(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        (presenter.view as? CatExcretedView)?.renderWeight(catId, t as List<AverageRecord>)
    }
}
