/*
 * Sends each launch-ad call to one source. Cached reads and saves go to the local source, where
 * saving null clears the stored ad; loads for a screen size go to the remote source.
 */
package splash.repository

import ads.AdsLauncherEntity
import app.base.BaseRepository2
import splash.datasource.SplashLocalDataSource
import splash.datasource.SplashRemoteDataSource

class SplashRepository(val remote: SplashRemoteDataSource, val local: SplashLocalDataSource) :
    BaseRepository2(remote, local) {

    fun getCachedLauncherAds(): AdsLauncherEntity? = local.getLauncherAds()

    fun loadLauncherAds(screenWidth: Int, screenHeight: Int) = remote.loadLauncherAds(screenWidth, screenHeight)

    fun saveLauncherAds(entity: AdsLauncherEntity?) = local.saveLauncherAds(entity)
}
