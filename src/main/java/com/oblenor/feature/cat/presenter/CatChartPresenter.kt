/*
 * Loads a cat's toilet and weight records from the cat API for a 30-day range and hands each
 * result to a subscriber that receives this presenter, the selection and the cat id. Toilet data
 * passes through an extra flatMap step before its subscriber, while weight data goes straight to
 * its subscriber. Each call issues a new request and stores nothing in the presenter.
 */
package com.oblenor.feature.cat.presenter

import network.HttpClient
import app.cat.model.CatEntryList
import app.cat.model.CatRecordList
import app.cat.model.CatSelection
import app.cat.repository.CatMatchRepository
import app.cat.task.ChartExcretedFunction
import app.cat.task.ExcretedChartSubscriber
import app.cat.task.ExcretedWeightSubscriber
import app.listener.ListChangeListener
import com.oblenor.common.entity.TypedItem
import app.parse.CatApi
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import java.util.HashMap
import functions.DeviceSettingHolder
import io.reactivex.Observable

class CatChartPresenter(val view: ListChangeListener<TypedItem>,
                        val repository: CatMatchRepository
): BasePresenter<ListChangeListener<TypedItem>, CatMatchRepository>(view, repository) {

    /**
     * 如厕结果
     */
    fun loadCatExcreted(catList: CatSelection?, catId:Long){
        LogUtil.d("getCatExcreted catList:{} catId:{}", catList, catId)

        // catList plays no part in the request; it is only logged and passed on to the subscriber.
        val api: CatApi = repository.remoteDatasource.catApi
        LogUtil.d("getCatExcreted catId:{}",catId)

        val params = HashMap<String, Any>(2)
        params["catId"] = catId
        // Sent as the Long 30L here, whereas loadCatWeight sends the Int 30.
        params["beforeDays"] = 30L

        // The response is parsed into CatEntryList, then flatMapped through a DeviceSettingHolder
        // built with 18 and ChartExcretedFunction. ExcretedChartSubscriber gets the result and
        // also receives the repository.
        HttpClient.getInstance().request(api.url(api.excretedPath), params,
            CatEntryList::class.java, true)
            .flatMap(DeviceSettingHolder<Observable<Any>>(18, ChartExcretedFunction(this,catId,catList)))
            .subscribe(ExcretedChartSubscriber(this,catList,catId,repository))
    }

    /**
     * 称重结果
     */
    fun loadCatWeight(catList: CatSelection?, catId:Long){
        LogUtil.d("getCatWeight catList:{} catId:{}", catList, catId)

        val api: CatApi = repository.remoteDatasource.catApi
        LogUtil.d("getCatWeight catId:{}",catId)

        // This map allows null values, unlike the one in loadCatExcreted, and adds queryComparison
        // = true to the cat id and day range.
        val params = HashMap<String, Any?>(3)
        params["catId"] = catId
        params["queryComparison"] = true
        params["beforeDays"] = 30

        // There is no transform step: the CatRecordList goes straight to ExcretedWeightSubscriber,
        // which, unlike the toilet subscriber, is not given the repository.
        HttpClient.getInstance().request(api.url(api.weightPath), params,
            CatRecordList::class.java, true)
            .subscribe(ExcretedWeightSubscriber(this, catList, catId))
    }
}
