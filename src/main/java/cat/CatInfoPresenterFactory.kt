/*
 * Builds a CatInfoPresenter for one fragment. Its CatMatchRepository wraps an ApiClient over
 * CatApi and a RemoteCatDataSource, and every invoke creates fresh instances.
 */
package cat

import app.parse.CatApi
import app.cat.ApiClient
import datasource.RemoteCatDataSource
import app.cat.repository.CatMatchRepository
import com.oblenor.feature.cat.presenter.CatInfoPresenter
import com.oblenor.feature.cat.view.fragment.CatInfoFragment

internal class CatInfoPresenterFactory(private val fragment: CatInfoFragment) : () -> CatInfoPresenter {
    override fun invoke(): CatInfoPresenter = CatInfoPresenter(fragment,
            CatMatchRepository(
            ApiClient(CatApi()),
            RemoteCatDataSource()
    ))
}
