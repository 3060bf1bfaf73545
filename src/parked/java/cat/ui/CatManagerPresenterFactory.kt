package cat.ui

import app.parse.CatApi
import app.cat.ApiClient
import cat.datasource.CatLocalDataSource
import app.cat.repository.CatMatchRepository
import com.oblenor.feature.cat.presenter.CatManagerPresenter
import com.oblenor.feature.cat.view.activity.CatManagerActivity

/**
 * Each invoke() creates a new presenter with its own repository, API client and local source.
 */
class CatManagerPresenterFactory(private val activity: CatManagerActivity) : () -> Any {
    override fun invoke() = CatManagerPresenter(
        activity,
        CatMatchRepository(
            ApiClient(CatApi()),
            CatLocalDataSource()
        )
    )
}
