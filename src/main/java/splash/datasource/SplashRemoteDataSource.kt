/*
 * Sends a GET for the launch ad to the config service, with the screen width and height as
 * parameters, and asks for the answer as an AdsLauncherEntity.
 */
package splash.datasource

import ads.AdsLauncherEntity
import app.base.BaseModelEntity
import network.HttpClient
import splash.api.SplashApi

/**
 * Asks the server for the launch ad that fits this screen.
 */
class SplashRemoteDataSource(val api: SplashApi) : BaseModelEntity() {
    fun loadLauncherAds(screenWidth: Int, screenHeight: Int) = HttpClient.getInstance().get(
        api.buildUrl(api.launcherAdsPath),
        hashMapOf<String, Any>(Pair("screenWidth", screenWidth), Pair("screenHeight", screenHeight)),
        AdsLauncherEntity::class.java,
        false
    )
}
