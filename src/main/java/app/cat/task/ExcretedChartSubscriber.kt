package app.cat.task

import com.oblenor.common.entity.TypedItem
import app.cat.model.CatSelection
import app.cat.repository.CatMatchRepository
import app.network.DefaultObserver
import com.oblenor.feature.cat.presenter.CatChartPresenter
import com.oblenor.lib.log.LogUtil

/**
 * Shows the list built by ExcretedListMapper. The false flag is passed to onListChanged, and the
 * loader is hidden after the list is set.
 */
internal class ExcretedChartSubscriber(
    private val presenter: CatChartPresenter,
    private val cat: CatSelection?,
    private val catId: Long,
    repo: CatMatchRepository
) : DefaultObserver<Any>(repo) {
    override fun onNext(t: Any?) {
        val dataMap = t as List<TypedItem>
        super.onNext(dataMap)
        LogUtil.d("getCatExcreted catList:{} catId:{} t:{}", this.cat, this.catId, t)
        presenter.view.onListChanged(dataMap, false)
        presenter.view.hideLoading()
    }

    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.hideLoading()
    }
}
