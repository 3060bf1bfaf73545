/*
 * Shows a loader, hands the received cat list to the match view's refresh, and hides the loader
 * after success or error.
 */
package app.cat.task

import app.cat.model.SelectableCat
import app.cat.repository.CatMatchRepository
import app.network.DefaultObserver
import com.oblenor.feature.cat.presenter.CatMatchPresenter

internal class CatMatchListSubscriber(private val presenter: CatMatchPresenter, repo: CatMatchRepository):
    DefaultObserver<Any>(repo) {
    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onNext(t: Any?) {
        // The cast is unchecked, so elements are not checked as SelectableCat until the view reads
        // them.
        val catList = t as List<SelectableCat>
        super.onNext(catList)
        presenter.view.refresh(catList)
        presenter.view.hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.hideLoading()
    }
}
