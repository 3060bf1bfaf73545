/*
 * Loads a suggestion together with its replies, pages through further replies and posts new
 * replies with images. loadSuggestReply zips the detail request with the first page of replies, so
 * SuggestReplyRefreshObserver gets both at once. loadMoreSuggestReply reuses loadSuggestReplies
 * with a cursor. publishPost uploads any picked images before it posts the text through the
 * repository's data source.
 */
package com.oblenor.feature.settings.presenter

import io.reactivex.functions.BiFunction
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
import android.net.Uri
import app.settings.support.SuggestReplyLoadMoreObserver
import app.settings.support.SuggestReplySubscriber
import com.oblenor.common.entity.TypedFile
import feedback.FeedbackImageEntity
import app.feedback.model.IdEntity
import java.io.File
import java.util.LinkedList

class SuggestReplyPresenter(val suggestInfoView: SuggestInfoView, repository: SuggestRepository) :
        BasePresenter<BaseView, SuggestRepository>(suggestInfoView, repository) {

    fun loadSuggestReply(id: Int) {
        val model = model
        val api = model.dataSource.api
        val initialCapacity = 1
        val params: MutableMap<String, Any> = HashMap(initialCapacity)
        params["id"] = id

        val detailRequest =
                HttpClient.getInstance()
                        .request(
                                api.buildUrl(api.suggestDetailPath),
                                params, FeedbackReply::class.java,
                                false)
        @Suppress("UNCHECKED_CAST")
        val op = DeviceDataSource(23) as io.reactivex.ObservableSource<FeedbackReply>
        // If the detail request fails, the stream continues with the DeviceDataSource source
        // instead, so that error alone does not end the zipped stream.
        val observable = detailRequest.onErrorResumeNext(op)
        val combiner = DetailWithRepliesCombiner
        val dispatcher = BiFunction(combiner)
        // 详情与第一页回复合并后一起回调
        val combined = Observable.zip(observable, loadSuggestReplies(id, 0), dispatcher)
        val observer = SuggestReplyRefreshObserver(this, model)
        combined.subscribe(observer)
    }

    /**
     * Builds the reply-page request without subscribing to it. A lastId of 0 or below leaves out
     * the cursor: (5, 0) sends only id 5, while (5, 40) also sends lastId 40.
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
                        api.buildUrl(api.suggestReplyListPath),
                        params,
                        FeedbackPostList::class.java,
                        false)
    }

    /** Appends the replies that follow lastId. */
    fun loadMoreSuggestReply(id: Int, lastId: Int) {
        loadSuggestReplies(id, lastId).subscribe(SuggestReplyLoadMoreObserver(this, model as SuggestRepository))
    }

    /**
     * Posts a reply to suggestion id: the picked images (entries with a path) are uploaded first,
     * then the text is sent with them.
     */
    fun publishPost(id: Int, module: String, images: LinkedList<FeedbackImageEntity>, type: Int, content: String) {
        val repository = model as SuggestRepository
        val publisher = repository.dataSource
        val files = LinkedList<TypedFile?>()
        for (image in images) {
            // Entries without a path are skipped.
            val path = image.path ?: continue
            val file = TypedFile()
            file.setUrl(if (path.contains("://")) path else Uri.fromFile(File(path)).toString())
            files.add(file)
        }
        // Without files, the post goes out at once with the empty list. Otherwise the list
        // returned by uploadImages replaces the local one in publishPost.
        val post = if (files.isEmpty()) {
            publisher.publishPost(id, module, type, content, files)
        } else {
            publisher.uploadImages(files).flatMap { uploaded -> publisher.publishPost(id, module, type, content, uploaded) }
        }
        // The result is cast to Observable<IdEntity> without a runtime check, so publishPost must
        // emit IdEntity for SuggestReplySubscriber.
        @Suppress("UNCHECKED_CAST")
        (post as Observable<IdEntity>).subscribe(SuggestReplySubscriber(this, repository))
    }
}
