/*
 * Appends a further page of replies to the suggestion reply activity. Load-more is disabled while
 * the page is applied and is re-enabled only after a non-empty page is inserted. An empty or null
 * page ends the list with a NO_MORE_TYPE row. onNext does not hide loading; onComplete and onError
 * do.
 */
package app.settings.support

import app.feedback.model.FeedbackPostList
import app.network.DefaultObserver
import app.settings.repository.SuggestRepository
import app.support2.ActivityRequestCodes
import com.oblenor.common.entity.SimpleItem
import com.oblenor.feature.settings.presenter.SuggestReplyPresenter
import com.oblenor.feature.settings.view.activity.SettingSuggestReplyActivity
import com.oblenor.lib.log.LogUtil

/**
 * 加载更多回复列表数据
 */
class SuggestReplyLoadMoreObserver(
    val presenter: SuggestReplyPresenter,
    repository: SuggestRepository
) : DefaultObserver<Any>(repository) {
    override fun onNext(t: Any?) {
        // The cast comes before super.onNext, so a result of another type throws before the base
        // observer sees it.
        val list = t as FeedbackPostList
        super.onNext(list)
        val activity = presenter.suggestInfoView as SettingSuggestReplyActivity
        val replyList = list.list
        LogUtil.d("refreshMoreReply list is {}", replyList)

        activity.recyclerView?.disableLoadMore()

        val items = activity.itemList

        if (replyList != null && !replyList.isEmpty()) {
            // Rows are announced from the old size: 3 rows plus a 4-reply page inserts positions 3
            // to 6.
            val startIndex = items?.size ?: 0
            items?.addAll(replyList)
            activity.recyclerView?.getAdapter()
                ?.notifyItemRangeInserted(startIndex, replyList.size)
            activity.recyclerView?.enableLoadMore()
        } else {
            activity.recyclerView?.disableLoadMore()
            if (!items.isNullOrEmpty()) {
                items.add(SimpleItem(ActivityRequestCodes.NO_MORE_TYPE))
                activity.recyclerView?.getAdapter()?.notifyItemRangeInserted(items.size - 1, 1)
            }
        }
    }
    
    override fun onComplete() {
        super.onComplete()
        (presenter.suggestInfoView as SettingSuggestReplyActivity).hideLoading()
    }
    
    override fun onError(e: Throwable?) {
        super.onError(e)
        (presenter.suggestInfoView as SettingSuggestReplyActivity).hideLoading()
    }
}
