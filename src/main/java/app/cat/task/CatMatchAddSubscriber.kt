/*
 * Shows a loader while a cat is added, passes the resulting CatProfile to the match view's
 * refreshAddCat, and hides the loader on success or error.
 */
package app.cat.task

import app.cat.model.CatProfile
import app.network.DefaultObserver
import com.oblenor.feature.cat.presenter.CatMatchPresenter

internal class CatMatchAddSubscriber(private val presenter: CatMatchPresenter) : DefaultObserver<Any>() {
    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onNext(t: Any?) {
        val cat = t as CatProfile
        presenter.view.refreshAddCat(cat)
        presenter.view.hideLoading()
    }

    override fun onError(e: Throwable) {
        presenter.view.hideLoading()
    }
}
