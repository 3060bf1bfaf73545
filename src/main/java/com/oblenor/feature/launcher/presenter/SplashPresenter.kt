/*
 * Serves the splash's launch ad in two steps. First, the ad cached earlier is handed to the
 * activity synchronously, before this method returns. Then a request sized to the screen fetches
 * the current ad. The fetched ad is only saved to the repository and is never passed to the
 * activity here.
 */
package com.oblenor.feature.launcher.presenter

import ads.AdsLauncherEntity
import app.base.BaseView
import app.network.DefaultObserver
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.launcher.view.activity.SplashActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ScreenUtil
import splash.repository.SplashRepository

/**
 * Gives the splash the launch ad stored last time and fetches the current one for the next start.
 */
class SplashPresenter(private val activity: SplashActivity, private val repository: SplashRepository) :
    BasePresenter<BaseView, SplashRepository>(activity, repository) {

    fun loadLauncherAds() {
        val cached = repository.getCachedLauncherAds()
        // An ad without an image has nothing to show.
        activity.onLauncherAdsLoaded(if (cached?.getImage() != null) cached else null)

        val screenWidth = ScreenUtil.getScreenWidth()
        val screenHeight = ScreenUtil.getScreenHeight()
        LogUtil.d("loadLauncherAds screenWidth:{} screenHeight:{}", screenWidth, screenHeight)
        repository.loadLauncherAds(screenWidth, screenHeight)
            .subscribe(object : DefaultObserver<AdsLauncherEntity>(repository) {
                override fun onNextHook(t: Any?) {
                    // A result of any other type is passed to saveLauncherAds as null instead of
                    // failing the cast.
                    repository.saveLauncherAds(t as? AdsLauncherEntity)
                }

                override fun onErrorHook(e: Throwable?) {
                    LogUtil.e("loadLauncherAds error:{}", e)
                }
            })
    }
}
