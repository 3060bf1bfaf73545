package com.oblenor.feature.settings.presenter

import androidx.fragment.app.d_2
import app.base.BaseView
import network.HttpClient
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import devicedata.DeviceDataSource
import app.feedback.model.FeedbackPostList
import app.feedback.model.FeedbackReply
import io.reactivex.Observable
import app.settings.repository.SuggestRepository
import app.settings.support.DetailWithRepliesCombiner
import app.settings.support.SuggestReplyRefreshObserver
import ui.SuggestInfoView
import java.util.HashMap

class SuggestReplyPresenter(val suggestInfoView: SuggestInfoView, repository: SuggestRepository) :
        BasePresenter<BaseView, SuggestRepository>(suggestInfoView, repository) {

    /**
     * Fetches the suggestion detail and the first page of replies, and passes them to the refresh
     * observer as a single result.
     */
    fun loadSuggestReply(id: Int) {
        val model = model
        val api = model.dataSource.api
        val initialCapacity = 1
        val params: MutableMap<String, Any> = HashMap(initialCapacity)
        params["id"] = id

        val api2 =
                HttpClient.getInstance()
                        .request(
                                api.url(api.suggestDetailPath),
                                params, FeedbackReply::class.java,
                                false)
        val op = DeviceDataSource(23)
        val observable = api2.onErrorResumeNext(op)
        val combiner = DetailWithRepliesCombiner
        val dispatcher = d_2(combiner, 6)
        // 详情与第一页回复合并后一起回调
        val observable3 = Observable.zip(observable, loadSuggestReplies(id, 0), dispatcher)
        val observer = SuggestReplyRefreshObserver(this, model)
        observable3.subscribe(observer)
    }

    /**
     * lastId 0 or below leaves out the cursor and so asks for the first page; a positive lastId
     * requests the replies that follow it.
     */
    fun loadSuggestReplies(id: Int, lastId: Int): Observable<FeedbackPostList> {
        LogUtil.d("getSuggestReplyList  id is {} ,lastId is {} ", id, lastId)

        val model = model
        val api = model.dataSource.api
        val initialCapacity = 2
        val params: MutableMap<String, Any> = HashMap(initialCapacity)
        params["id"] = id
        if (lastId > 0) {
            params["lastId"] = lastId
        }
        return HttpClient.getInstance()
                .request(
                        api.url(api.suggestReplyPath),
                        params,
                        FeedbackPostList::class.java,
                        false)
    }
}
