/*
 * Passes each later cat list page first to the presenter's onPage and then to the view's
 * renderMoreData, both with false. Unlike the weight and excretion subscribers, it reaches
 * catInfoView directly, with no type check.
 */
package app.modules.feature.home.subscriber

import app.modules.feature.home.data.CatInfoRepository
import app.network.DefaultObserver
import com.oblenor.common.entity.BaseEntity
import com.oblenor.feature.home.presenter.CatInfoPresenter

/**
 * Appends a further page of the cat list to the screen; the repository disposes it when the
 * screen goes.
 */
class LoadMoreSubscriber(
    private val presenter: CatInfoPresenter,
    repository: CatInfoRepository?
) : DefaultObserver<List<BaseEntity>>(repository) {

    override fun onNextHook(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        val list = t as List<BaseEntity>
        presenter.onPage(list, false)
        presenter.catInfoView.renderMoreData(list, false)
    }

    /** A failed page ends the load-more state, as a page without more data does. */
    override fun onErrorHook(e: Throwable?) {
        // The error itself is not shown here.
        presenter.catInfoView.renderMoreData(emptyList(), false)
    }
}
