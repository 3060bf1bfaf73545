/*
 * Sends a cat-match request carrying a weight, group id and log id. The raw String response is
 * parsed with ParseRecordListFunction, and the result goes to CatMatchListSubscriber along with
 * this presenter and the repository.
 */
package com.oblenor.feature.cat.presenter

import network.HttpClient
import app.cat.repository.CatMatchRepository
import app.cat.task.CatMatchListSubscriber
import app.parse.CatApi
import app.parse.ParseRecordListFunction
import app.widget.CatMatchView
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import java.util.HashMap

/**
 * CatModule
 */
class CatMatchPresenter(val view: CatMatchView,
                        val repository: CatMatchRepository
): BasePresenter<CatMatchView, CatMatchRepository>(view, repository) {
    /**
     * 匹配猫咪
     */
    fun matchCat(weight:Int, groupId:Long, logId:Long){
        LogUtil.d("getMatchCat groupId:{} logId:{} weight:{}", groupId, logId, weight)

        LogUtil.d("匹配猫咪--")
        val api: CatApi = repository.remoteDatasource.catApi
        val param = HashMap<String,Any>(3)
        param["groupId"] = groupId
        param["logId"] = logId
        param["weight"] = weight

        // The response is requested as a plain String, so the parsing happens in the map step
        // rather than in HttpClient.
        HttpClient.getInstance().request(api.url(api.matchPath),param,String::class.java,true)
            .map(ParseRecordListFunction)
            .subscribe(CatMatchListSubscriber(this,repository))
    }
}
