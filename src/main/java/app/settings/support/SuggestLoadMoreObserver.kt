/*
 * Appends a page of suggestions to the suggestion list fragment. Load-more is turned off first and
 * turned back on only when the page has entries. An empty or null page instead ends the list with
 * a SimpleItem(-2) row. Loading is hidden after success or error.
 */
package app.settings.support

import app.feedback.model.FeedbackItemList
import app.network.DefaultObserver
import com.oblenor.common.entity.SimpleItem
import com.oblenor.feature.settings.presenter.SuggestPresenter
import com.oblenor.feature.settings.view.fragment.SuggestListFragment
import com.oblenor.lib.log.LogUtil

class SuggestLoadMoreObserver(val presenter: SuggestPresenter) : DefaultObserver<Any>() {
    override fun onStart() {
        super.onStart()
    }

    override fun onNext(value: Any?) {
        value as FeedbackItemList
        super.onNext(value)
        val fragment = presenter.suggestView as SuggestListFragment
        LogUtil.d("refreshMoreData suggestListEntity is {}",  value)

        // 首先禁用加载更多
        fragment.recyclerView?.disableLoadMore()

        val suggestionList = value.list
        val items = fragment.itemList

        if (suggestionList != null && !suggestionList.isEmpty()) {
            // 有新数据时重新启用加载更多
            fragment.recyclerView?.enableLoadMore()
            
            // The insert starts at the old size: with 10 rows and a 5-item page, positions 10 to
            // 14 are announced.
            val startIndex = items?.size ?: 0
            items?.addAll(suggestionList)
            fragment.recyclerView?.getAdapter()?.notifyItemRangeInserted(startIndex, suggestionList.size)
        } else {
            // 没有更多数据时禁用加载更多
            fragment.recyclerView?.disableLoadMore()
            
            // 列表不为空但没有更多数据时，添加一个"没有更多数据"提示
            if (!items.isNullOrEmpty()) {
                // This row is appended only when rows already exist, so an empty list gets no end
                // row, and the new row's index is size - 1.
                items.add(SimpleItem(-2))
                fragment.recyclerView?.getAdapter()?.notifyItemRangeInserted(items.size - 1, 1)
            }
        }
        fragment.hideLoading()
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        (presenter.suggestView as SuggestListFragment).hideLoading()
    }
}
