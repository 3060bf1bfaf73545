/*
 * Ties the reply screen's loading dialog to a request that yields an IdEntity. The dialog is shown
 * on start and hidden on error. On success the screen refreshes before the dialog is hidden.
 */
package app.settings.support

import app.feedback.model.IdEntity
import app.network.DefaultObserver
import app.settings.repository.SuggestRepository
import com.oblenor.feature.settings.presenter.SuggestReplyPresenter
import com.oblenor.feature.settings.view.activity.SettingSuggestReplyActivity

/**
 * Each handler casts suggestInfoView to SettingSuggestReplyActivity, so any other view type throws
 * ClassCastException.
 */
class SuggestReplySubscriber(
        val presenter: SuggestReplyPresenter,
        repository: SuggestRepository
) : DefaultObserver<IdEntity>(repository) {
    override fun onStart() {
        super.onStart()
        (presenter.suggestInfoView as SettingSuggestReplyActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.suggestInfoView as SettingSuggestReplyActivity).hideLoading()
    }

    override fun onNext(`object`: IdEntity) {
        super.onNext(`object`)
        (presenter.suggestInfoView as SettingSuggestReplyActivity).onRefresh()
        (presenter.suggestInfoView as SettingSuggestReplyActivity).hideLoading()
    }
}
