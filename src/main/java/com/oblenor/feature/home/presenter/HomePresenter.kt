package com.oblenor.feature.home.presenter

import app.base.BaseView
import app.network.DefaultObserver
import app.image.loader.ActiveAdFilter
import app.image.loader.AdCacheFallback
import app.image.loader.DualSourceStore
import app.image.loader.MinePageRepository
import app.api.paths.TransformDispatcher
import app.home.entity.HomeTabConfig
import app.home.entity.MallIcon
import app.home.entity.PopupInfo
import home.subscriber.HomeIconSubscriber
import home.subscriber.HomeAdsSubscriber
import home.subscriber.HomeMineConfigSubscriber
import home.subscriber.HomeMineListSubscriber
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ScreenUtil
import network.HttpClient
import datasource.PlanSchedule

/**
 * The base presenter is typed with BaseView, so homeView keeps the BaseView type for its callers.
 */
class HomePresenter(view: BaseView, private val homeRepository: DualSourceStore,
                    private val mineRepository: MinePageRepository) : BasePresenter<BaseView, DualSourceStore>(view, homeRepository){
    val homeView: BaseView = view

    fun loadHomeData() {
        val remoteDatasource = homeRepository.remote.cacheStore
        // Fetches the home icons from the remote source with no query parameters and hands the
        // result to HomeIconSubscriber.
        val local = HttpClient.getInstance().get(remoteDatasource.buildUrl(remoteDatasource.homeIconPath), null, MallIcon::class.java, false)
        local.map(TransformDispatcher(17, PlanSchedule)).subscribe(HomeIconSubscriber(this, mineRepository))
    }

    fun loadAdsInfo() {
        // Screen width and height are sent as query parameters so the server can pick a popup ad
        // that fits the display.
        val screenWidth = ScreenUtil.getScreenWidth()
        val screenHeight = ScreenUtil.getScreenHeight()
        LogUtil.d("getAdsInfo screenWidth:{} screenHeight:{}", screenWidth, screenHeight)
        val remoteDatasource = homeRepository.remote.cacheStore
        val params = hashMapOf<String,Any>(Pair("screenWidth", screenWidth), Pair("screenHeight", screenHeight))
        val remote = HttpClient.getInstance().get(remoteDatasource.buildUrl(remoteDatasource.adsInfoPath), params, PopupInfo::class.java, false)
        // The response passes through ActiveAdFilter before HomeAdsSubscriber receives it.
        remote.flatMap(TransformDispatcher(8, ActiveAdFilter)).subscribe(HomeAdsSubscriber(this, mineRepository))
    }

    fun checkReactBundle() {
        // Asks for the React Native bundle of this SDK version; a newer one is downloaded and unpacked.
        homeRepository.remote.fileStore.fetchModuleBundle().subscribe(DefaultObserver<Any>(homeRepository))
    }

    fun getMineListItem() {
        // The mine page is loaded only for its upgrade info and red dots, which HomeMineListSubscriber
        // hands to the home screen.
        mineRepository.getMineListItem().subscribe(HomeMineListSubscriber(this, mineRepository))
    }

    fun getHomeConfigInfo() {
        val remoteDatasource = homeRepository.remote.cacheStore
        // A failed request falls back to the tab config cached under the local repository's key.
        HttpClient.getInstance().get(remoteDatasource.buildUrl(remoteDatasource.homeInfoPath), null, HomeTabConfig::class.java, false)
            .onErrorReturn(AdCacheFallback(homeRepository)::invoke)
            .subscribe(HomeMineConfigSubscriber(this, homeRepository))
    }
}
