/*
 * Turns a JSON response into a title and an ordered map from feedback type id to name, then hands
 * both to the presenter's feedback view. Loading is shown on start and hidden after delivery or on
 * error.
 */
package app.settings.support

import app.network.DefaultObserver
import app.settings.repository.SettingsRepository
import com.oblenor.feature.settings.presenter.SettingsFeedbackPresenter
import org.json.JSONObject

class FeedbackTypeObserver(val presenter: SettingsFeedbackPresenter, repository: SettingsRepository) :
    DefaultObserver<Any>(repository) {
    override fun onStart() {
        super.onStart()
        presenter.feedbackView.showLoading()
    }

    override fun onNext(value: Any?) {
        value as JSONObject
        super.onNext(value)

        var title: String = value.optString("title", "")
        val jsonArray = value.optJSONArray("list")
        // LinkedHashMap keeps the server's order; a repeated tid keeps its first position but
        // takes the later name.
        val types = LinkedHashMap<Int, String>()

        if (jsonArray != null && jsonArray.length() > 0) {
            val length = jsonArray!!.length()
            var i = 0
            while (i < length) {
                val jsonObject = jsonArray.getJSONObject(i)
                // Entries without a tid key are skipped, and a tid that is present but not an int
                // maps to 0.
                if (jsonObject != null && jsonObject.has("tid")) {
                    val tid = jsonObject.optInt("tid", 0)
                    val name = jsonObject.optString("name", "")
                    types.put(tid, name)
                }
                i++
            }
        }

        presenter.feedbackView.showFeedbackTypes(types, title)
        presenter.feedbackView.hideLoading()
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        presenter.feedbackView.hideLoading()
    }
}
