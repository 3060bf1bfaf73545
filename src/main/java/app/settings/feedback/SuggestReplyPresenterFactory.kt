/*
 * Builds the suggestion-reply presenter when invoked as a no-argument function. It wires
 * ApiEndpoints into a PostPublisher and pairs that with a SettingsLocalDataSource in a
 * SuggestRepository.
 */
package app.settings.feedback

import com.oblenor.feature.settings.presenter.SuggestReplyPresenter
import com.oblenor.feature.settings.view.activity.SettingSuggestReplyActivity
import feedback.PostPublisher
import feedback.SettingsLocalDataSource
import app.settings.repository.SuggestRepository
import app.support.feedback.ApiEndpoints

class SuggestReplyPresenterFactory(private val activity: SettingSuggestReplyActivity) :
    Function0<SuggestReplyPresenter> {
    /**
     * Each call builds a whole new object graph, and nothing is kept between calls.
     */
    override fun invoke(): SuggestReplyPresenter {
        val endpoints = ApiEndpoints()
        val publisher = PostPublisher(endpoints)
        val cache = SettingsLocalDataSource()
        val repository = SuggestRepository(publisher, cache)
        return SuggestReplyPresenter(activity, repository)
    }

}
