/*
 * Creates a new SplashPresenter for the splash activity on each call, with a repository that
 * combines a remote source over SplashApi and a local source.
 */
package splash

import com.oblenor.feature.launcher.presenter.SplashPresenter
import com.oblenor.feature.launcher.view.activity.SplashActivity
import splash.api.SplashApi
import splash.datasource.SplashLocalDataSource
import splash.datasource.SplashRemoteDataSource
import splash.repository.SplashRepository

class SplashPresenterFactory(private val activity: SplashActivity) : () -> Any {
    override fun invoke() = SplashPresenter(
        activity,
        SplashRepository(
            SplashRemoteDataSource(SplashApi()),
            SplashLocalDataSource()
        )
    )
}
