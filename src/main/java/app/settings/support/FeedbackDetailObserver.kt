/*
 * Reports an IdEntity result to the presenter's feedback view. Loading is shown on start and
 * hidden on success or error, and on success the entity's id goes to onFeedbackSuccess.
 */
package app.settings.support

import app.feedback.model.IdEntity
import app.network.DefaultObserver
import app.settings.repository.SettingsRepository
import com.oblenor.feature.settings.presenter.SettingsFeedbackPresenter

class FeedbackDetailObserver(
    val presenter: SettingsFeedbackPresenter,
    repository: SettingsRepository
) : DefaultObserver<Any>(repository) {
    override fun onStart() {
        super.onStart()
        presenter.feedbackView.showLoading()
    }

    override fun onNext(value: Any?) {
        // A null or differently typed result throws here, before super.onNext runs.
        value as IdEntity
        super.onNext(value)
        val view = presenter.feedbackView
        view.hideLoading()
        view.onFeedbackSuccess(value.id)
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        presenter.feedbackView.hideLoading()
    }
}
