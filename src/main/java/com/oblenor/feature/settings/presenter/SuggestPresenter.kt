package com.oblenor.feature.settings.presenter

import app.base.BaseView
import app.feedback.model.FeedbackItemList
import com.oblenor.common.framwork.BasePresenter
import app.settings.repository.SuggestRepository
import app.settings.support.SuggestLoadMoreObserver
import app.settings.support.SuggestRefreshObserver
import io.reactivex.Observable
import network.HttpClient
import ui.SuggestView
import java.util.HashMap

/**
 * Loads the user's suggestions of one module page by page for the suggest view.
 */
class SuggestPresenter(val suggestView: SuggestView, repository: SuggestRepository) :
        BasePresenter<BaseView, SuggestRepository>(suggestView, repository) {

    /** Reloads the list from its first page. */
    fun refresh(lastId: Int, module: String) {
        loadSuggestList(lastId, module).subscribe(SuggestRefreshObserver(this))
    }

    /** Appends the page after the suggestion lastId. */
    fun loadMore(lastId: Int, module: String) {
        loadSuggestList(lastId, module).subscribe(SuggestLoadMoreObserver(this))
    }

    /**
     * lastId 0 or below leaves out the cursor and so asks for the first page.
     */
    private fun loadSuggestList(lastId: Int, module: String): Observable<FeedbackItemList> {
        val api = (model as SuggestRepository).dataSource.api
        val params: MutableMap<String, Any> = HashMap(2)
        params["module"] = module
        if (lastId > 0) {
            params["lastId"] = lastId
        }
        return HttpClient.getInstance()
                .request(api.buildUrl(api.suggestListPath), params, FeedbackItemList::class.java, false)
    }
}
