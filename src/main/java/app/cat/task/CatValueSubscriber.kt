/*
 * Applies a breed change on the settings screen. onStart shows the loading dialog. onNext closes
 * it and calls updateBreed with the returned Int and the value given at construction. onError only
 * closes the dialog.
 */
package app.cat.task

import app.cat.repository.CatMatchRepository
import app.network.DefaultObserver
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.feature.cat.view.activity.CatSettingsActivity

class CatValueSubscriber(
        private val presenter: CatSettingsPresenter?,
        private val value: String,
        repository: CatMatchRepository?
) : DefaultObserver<Int>(repository) {

    override fun onStart() {
        super.onStart()
        (presenter!!.view as CatSettingsActivity).showLoadingDialog()
    }

    override fun onNext(id: Int) {
        super.onNext(id)
        val settingsActivity = presenter!!.view as CatSettingsActivity
        settingsActivity.dismissLoading()
        // The id comes from the response, while the text comes from the constructor.
        settingsActivity.updateBreed(id, value)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter!!.view as CatSettingsActivity).dismissLoading()
    }
}
