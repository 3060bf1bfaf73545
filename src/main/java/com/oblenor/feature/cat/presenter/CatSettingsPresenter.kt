/*
 * Updates single fields of a cat through the cat API's update endpoint: the nickname or the real
 * weight. Each POST names the changed field in an updateFields JSON array, sends the value next to
 * it, and hands the response to a subscriber holding this presenter and the repository.
 */
package com.oblenor.feature.cat.presenter

import functions.DeviceSettingHolder
import network.HttpClient
import app.base.PresenterView
import app.cat.model.CatSummary
import app.cat.repository.CatMatchRepository
import app.cat.task.CatStringSubscriber
import app.cat.task.CatWeightSubscriber
import app.listener.ClickListener
import app.parse.CatApi
import app.parse.ParseNicknameFunction
import com.google.gson.JsonArray
import com.oblenor.common.framwork.BasePresenter
import java.util.HashMap

/**
 * CatModule
 */
class CatSettingsPresenter(
    val view: ClickListener,
    val repository: CatMatchRepository
):BasePresenter<PresenterView, CatMatchRepository>(view, repository) {

    fun updateNickname(catId: Long,nickname:String){
        val api: CatApi = repository.remoteDatasource.catApi

        val param = HashMap<String,Any>(3)
        param["catId"] = catId
        // updateFields lists only nickname, the one value sent besides catId.
        val update = JsonArray()
        update.add("nickname")
        param["updateFields"] = update
        param["nickname"] = nickname

        // The String response is mapped through a DeviceSettingHolder built with 17 and a
        // ParseNicknameFunction holding the new nickname; CatStringSubscriber also receives the
        // nickname.
        HttpClient.getInstance().post(api.url(api.updatePath),param,String::class.java,false, true)
            .map(DeviceSettingHolder<String>(17, ParseNicknameFunction(nickname)))
            .subscribe(CatStringSubscriber(this, nickname, repository))
    }

    /**
     * Takes the weight first and catId second, the reverse of the argument order in
     * updateNickname.
     */
    fun updateRealWeight(realWeight:Int,catId:Long){
        val api: CatApi = repository.remoteDatasource.catApi

        val param = HashMap<String,Any>(3)
        param["catId"] = catId
        val update = JsonArray()
        update.add("realWeight")
        param["updateFields"] = update
        // weight is sent as 0 next to realWeight, though updateFields lists only realWeight.
        param["weight"] = 0
        param["realWeight"] = realWeight

        // Unlike the nickname update, the response is parsed straight into CatSummary with no map
        // step before CatWeightSubscriber.
        HttpClient.getInstance().post(api.url(api.updatePath),param,CatSummary::class.java,false, true)
            .subscribe(CatWeightSubscriber(this,  repository))
    }
}
