/*
 * Loads the group-management data by sending two requests to the cat API without parameters, one
 * for group rules and one for the match configuration. CatGroupUpdater zips their results into one
 * value, which goes to CatManagerSubscriber with the repository.
 */
package com.oblenor.feature.cat.presenter

import network.HttpClient
import app.cat.model.GroupRule
import app.cat.model.MatchConfig
import app.cat.repository.CatMatchRepository
import app.cat.task.CatGroupUpdater
import app.cat.task.CatManagerSubscriber
import app.listener.RetryListener
import app.parse.CatApi
import com.oblenor.common.framwork.BasePresenter
import io.reactivex.Observable

/**
 * CatModule
 * 组管理
 */
class CatManagerPresenter(val view: RetryListener,
                          val repository: CatMatchRepository
): BasePresenter<RetryListener, CatMatchRepository>(view, repository) {

    /**
     * 获取组配置列表
     */
    fun loadManagerData(){
        val api: CatApi = repository.remoteDatasource.catApi

        val groupObservable: Observable<GroupRule> = HttpClient.getInstance().request(api.url(api.managerPath), null,
            GroupRule::class.java, true)

        val configObservable: Observable<MatchConfig> = HttpClient.getInstance().request(api.url(api.matchListPath), null,
            MatchConfig::class.java, true)

        //合并数据
        Observable.zip(groupObservable, configObservable, CatGroupUpdater)
            .subscribe(CatManagerSubscriber(this,repository))

    }
}
