/*
 * Replaces the suggestion list fragment's rows with the first page from a refresh. The refresh
 * indicator stops before the rows change. A page with entries enables load-more, while an empty or
 * null page leaves only a SimpleItem(-1) row with load-more off. Loading is hidden on completion
 * or error, not in onNext.
 */
package app.settings.support

import app.feedback.model.FeedbackItemList
import app.network.DefaultObserver
import com.oblenor.common.entity.SimpleItem
import com.oblenor.feature.settings.presenter.SuggestPresenter
import com.oblenor.feature.settings.view.fragment.SuggestListFragment
import com.oblenor.lib.log.LogUtil

class SuggestRefreshObserver(val presenter: SuggestPresenter) : DefaultObserver<Any>() {
    override fun onStart() {
        super.onStart()
    }

    override fun onNext(value: Any?) {
        value as FeedbackItemList
        super.onNext(value)
        val fragment = presenter.suggestView as SuggestListFragment
        LogUtil.d("refreshSuggestData refreshSuggestData is {}", value)
        fragment.recyclerView?.setRefreshing(false)
        val items: MutableList<Any>? = fragment.itemList
        // Clearing comes after the cast, so a failed cast leaves the old rows in place, while any
        // valid result drops them.
        items?.clear()
        val suggestionList = value.list
        if (suggestionList != null) {
            if (!suggestionList.isEmpty()) {
                items?.addAll(suggestionList)
                // 确保刷新后能够加载更多
                fragment.recyclerView?.enableLoadMore()
            } else {
                // With a null itemList nothing is added, but load-more is still disabled and the
                // adapter is notified.
                items?.add(SimpleItem(-1))
                fragment.recyclerView?.disableLoadMore()
            }
            fragment.recyclerView?.getAdapter()?.notifyRefreshDataSetChanged()
        } else {
            // With a null list the placeholder is added and the adapter is notified.
            items?.add(SimpleItem(-1))
            fragment.recyclerView?.disableLoadMore()
            fragment.recyclerView?.getAdapter()?.notifyRefreshDataSetChanged()
        }
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        (presenter.suggestView as SuggestListFragment).hideLoading()
    }

    override fun onComplete() {
        super.onComplete()
        (presenter.suggestView as SuggestListFragment).hideLoading()
    }
}
