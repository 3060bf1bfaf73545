/*
 * Delivers excretion counts to the presenter's view, tagged with catId. If the view is null or not
 * a CatExcretedView, the as? cast yields null and the counts are dropped without notice.
 */
package app.modules.feature.home.subscriber

import app.home.entity.CountInfo
import app.modules.feature.home.contract.callback.CatExcretedView
import app.modules.feature.home.data.CatInfoRepository
import app.network.DefaultObserver
import com.oblenor.feature.home.presenter.CatInfoPresenter

/**
 * Hands one cat's excretion counts to the screen, tagged with the cat's id.
 */
class ExcretedSubscriber(
    private val presenter: CatInfoPresenter,
    private val catId: Long,
    repository: CatInfoRepository?
) : DefaultObserver<List<CountInfo>>(repository) {

    override fun onNextHook(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        (presenter.view as? CatExcretedView)?.renderExcreted(catId, t as List<CountInfo>)
    }
}
