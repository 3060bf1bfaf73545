/*
 * Builds a new CatManagerPresenter for the activity on each call, with a CatMatchRepository over
 * an ApiClient wrapping CatApi and a RemoteCatDataSource.
 */
package cat.ui

import app.parse.CatApi
import app.cat.ApiClient
import datasource.RemoteCatDataSource
import app.cat.repository.CatMatchRepository
import com.oblenor.feature.cat.presenter.CatManagerPresenter
import com.oblenor.feature.cat.view.activity.CatManagerActivity

class CatManagerPresenterFactory(private val activity: CatManagerActivity) : () -> CatManagerPresenter {
    override fun invoke() = CatManagerPresenter(
        activity,
        CatMatchRepository(
            ApiClient(CatApi()),
            RemoteCatDataSource()
        )
    )
}
