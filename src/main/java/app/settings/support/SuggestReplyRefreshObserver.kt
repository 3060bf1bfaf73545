/*
 * Applies a refreshed reply list to the suggestion reply activity. The refresh indicator stops and
 * load-more is disabled, then the items are replaced. The first item decides the trailing row:
 * EMPTY_TYPE for a lone FeedbackReply, CLOSED_TYPE for a FeedbackReply with status 2, and
 * otherwise load-more is re-enabled. Loading is hidden on completion or error.
 */
package app.settings.support

import app.feedback.model.FeedbackReply
import app.network.DefaultObserver
import app.settings.repository.SuggestRepository
import app.support2.ActivityRequestCodes
import com.oblenor.common.entity.SimpleItem
import com.oblenor.common.entity.TypedItem
import com.oblenor.feature.settings.presenter.SuggestReplyPresenter
import com.oblenor.feature.settings.view.activity.SettingSuggestReplyActivity
import com.oblenor.lib.log.LogUtil

class SuggestReplyRefreshObserver(
    val presenter: SuggestReplyPresenter,
    repository: SuggestRepository
) : DefaultObserver<Any>(repository) {

    override fun onNext(value: Any?) {
        value as List<TypedItem>
        super.onNext(value)
        val activity = presenter.suggestInfoView as SettingSuggestReplyActivity
        LogUtil.d("refreshData list is {}", value)
        activity.recyclerView?.setRefreshing(false)
        activity.recyclerView?.disableLoadMore()
        // This is false only for an empty list; a non-empty list whose first item is not a
        // FeedbackReply still enables load-more.
        val isValidReplay = !value.isEmpty()
        val items = activity.itemList

        if (isValidReplay) {
            items.clear()
            items.addAll(value)
            val typedItem = items.get(0)
            // 根据返回的reply内容进行刷新成不同的状态类型
            if (items.size == 1 && typedItem is FeedbackReply) {
                activity.recyclerView?.disableLoadMore()
                items.add(SimpleItem(ActivityRequestCodes.EMPTY_TYPE))
            } else if (typedItem is FeedbackReply && typedItem.status == 2) {
                // 反馈已经被关闭
                activity.recyclerView?.disableLoadMore()
                items.add(SimpleItem(ActivityRequestCodes.CLOSED_TYPE))
            } else {
                activity.recyclerView?.enableLoadMore()
            }
            activity.recyclerView?.getAdapter()?.notifyRefreshDataSetChanged()
        } else {
            items.add(SimpleItem(ActivityRequestCodes.EMPTY_TYPE))
            activity.recyclerView?.disableLoadMore()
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
